/*
 * Drives a three-step address picker: a region tree is read from a JSON asset with Gson, and
 * province, city and area lists appear one at a time as fragments stacked in the same content
 * container. Three tab labels track the current step, and every switch keeps their selected state,
 * the shownFragment field and an animated cursor image in step. Picking a province builds a new
 * city fragment, and picking a city that has areas builds an area fragment. Reaching a level with
 * nothing below it, or picking an area, joins the three tab texts and returns them to the caller.
 */
package com.lornera.xwwallpaper.view.adress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAdressActivity extends BaseAppCompatActivity {

	/**
	 * The tab labels double as state: exactly one is selected at a time, and onClick uses that to
	 * work out where the cursor currently sits.
	 */
	private TextView tv_province;
	private TextView tv_city;
	private TextView tv_area;
	private AreaCodeParserBean areaCodeBean;
	/**
	 * Each entry holds a province name under "pName" and, when it has any, its city list under
	 * "cities".
	 */
	private List<HashMap<String, Object>> mData;
	/**
	 * Currently selected province name
	 */
	private String pName = "\u8bf7\u9009\u62e9";
	/**
	 * Currently selected city name
	 */
	private String cName = "\u8bf7\u9009\u62e9";
	/**
	 * Currently selected area name
	 */
	private String aName = "\u8bf7\u9009\u62e9";

	private ProvinceFragment provinceFragment;
	private CityFragment cityFragment;
	private AreaFragment areaFragment;
	/**
	 * Must always reference the fragment currently visible, because every switch hides it by
	 * reference before pointing it at the new one.
	 */
	private Fragment shownFragment;
	private ImageView cursor;

	private int bmpW; // 动画图片宽度
	private int offset = 0; // 动画图片偏移量
	private int moveLength = 0; // 动画图片移动的距离

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.popu_adress);
	}

	@Override
	protected void initView() {
		tv_province = findViewById(R.id.tv_province);
		tv_city = findViewById(R.id.tv_city);
		tv_area = findViewById(R.id.tv_area);

		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_area.setOnClickListener(this);

		// The cursor must be measured here, before any tab click or selection can call moveCursor
		// with moveLength.
		initCursor();
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("\u6240\u5728\u5730\u533a");
		// Parsing must come first: getProvinceData does nothing if areaCodeBean is still null.
		parserAdressData();
		getProvinceData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_province: {
			// Cursor positions are 0, moveLength and 2*moveLength for the three tabs, so the start
			// point is taken from whichever tab was selected before.
			if (!tv_province.isSelected()) {
				if (tv_area.isSelected())
					moveCursor(moveLength * 2, 0);
				else if (tv_city.isSelected())
					moveCursor(moveLength, 0);
				tv_province.setSelected(true);
				tv_city.setSelected(false);
				tv_area.setSelected(false);
				// shownFragment must be the fragment currently shown, since it is the one hidden
				// here.
				getSupportFragmentManager().beginTransaction()
						.show(provinceFragment).hide(shownFragment).commit();
				shownFragment = provinceFragment;
			}
			break;
		}
		case R.id.tv_city: {
			if (!tv_city.isSelected()) {
				if (tv_province.isSelected())
					moveCursor(0, moveLength);
				else if (tv_area.isSelected())
					moveCursor(moveLength * 2, moveLength);
				tv_province.setSelected(false);
				tv_city.setSelected(true);
				tv_area.setSelected(false);
				getSupportFragmentManager().beginTransaction()
						.show(cityFragment).hide(shownFragment).commit();
				shownFragment = cityFragment;
			}
			break;
		}
		case R.id.tv_area: {
			if (!tv_area.isSelected()) {
				if (tv_province.isSelected())
					moveCursor(0, moveLength * 2);
				else if (tv_city.isSelected())
					moveCursor(moveLength, moveLength * 2);
				tv_province.setSelected(false);
				tv_city.setSelected(false);
				tv_area.setSelected(true);
				getSupportFragmentManager().beginTransaction()
						.show(areaFragment).hide(shownFragment).commit();
				shownFragment = areaFragment;
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Parse local file address data
	 */
	private void parserAdressData() {
		InputStream io = null;
		try {
			// The whole asset is read into one buffer sized by available() and decoded as UTF-8.
			// Any exception leaves areaCodeBean null, so no province list is shown.
			io = getAssets().open("areacode.txt");
			int size = io.available();
			byte[] buffer = new byte[size];
			io.read(buffer);
			String data = new String(buffer, "UTF-8");
			if (Utility.isNotNull(data)) {
				areaCodeBean = new Gson().fromJson(data,
						AreaCodeParserBean.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (io != null) {
				try {
					io.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Get Province Data
	 */
	private void getProvinceData() {
		if (areaCodeBean != null && areaCodeBean.getProvinces() != null) {
			mData = new ArrayList<>();
			int count = areaCodeBean.getProvinces().size();
			for (int i = 0; i < count; i++) {
				HashMap<String, Object> map = new HashMap<>();
				String provinceName = areaCodeBean.getProvinces().get(i)
						.getName();
				if (areaCodeBean.getProvinces() != null
						&& areaCodeBean.getProvinces().size() > 0
						&& areaCodeBean.getProvinces().get(i) != null) {
					if (areaCodeBean.getProvinces().get(i).getCities() != null
							&& areaCodeBean.getProvinces().get(i).getCities()
									.size() > 0) {
						List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> cities = areaCodeBean
								.getProvinces().get(i).getCities();
						// The "cities" key is only present when the list is non-empty, so readers
						// of mData must handle its absence.
						map.put("cities", cities);
					}
					map.put("pName", provinceName);
					mData.add(map);
				}
			}
			provinceFragment = ProvinceFragment.getInstance(mData);
			// The province fragment is the first one shown, so shownFragment starts here and the
			// province tab is marked selected to match.
			shownFragment = provinceFragment;
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content, provinceFragment).commit();
			tv_province.setSelected(true);
			provinceFragment
					.setSelectProvinceListener(new ProvinceFragment.SelectProvinceListener() {

						@Override
						public void selectProvince(String provinceName,
								int currentPosition, int type,
								List<AreaCodeParserBean.ProvinceParserBean.CityParserBean> cities) {
							// Re-selecting the province already chosen is ignored, so nothing is
							// rebuilt.
							if (!pName.equals(provinceName)) {// choice of a different provincial
								provinceFragment
										.setCurrentPosition(currentPosition);
								if (cities != null && cities.size() > 0) {
									// If the province tab still shows the default label, this is
									// the first pick and the city tab only needs revealing.
									// Otherwise the city and area tabs are reset to the default
									// label, and cName too, so that the same city name can be
									// chosen again under the new province.
									if ("\u8bf7\u9009\u62e9"
											.equals(tv_province.getText()
													.toString())) {
										// Set the city shows
										tv_city.setVisibility(View.VISIBLE);
									} else {
										// Reset the city and Street
										tv_city.setVisibility(View.VISIBLE);
										tv_area.setVisibility(View.INVISIBLE);
										tv_city.setText("\u8bf7\u9009\u62e9");
										tv_area.setText("\u8bf7\u9009\u62e9");
										cName = "\u8bf7\u9009\u62e9";
									}
									// A new CityFragment is added on every province change and
									// then becomes the shown fragment.
									cityFragment = CityFragment.getInstance(
											type, cities);
									getSupportFragmentManager()
											.beginTransaction()
											.add(R.id.content, cityFragment)
											.hide(shownFragment).commit();
									moveCursor(0, moveLength);
									tv_province.setSelected(false);
									tv_city.setSelected(true);
									tv_area.setSelected(false);

									shownFragment = cityFragment;
									watchCity();

									pName = provinceName;
									tv_province.setText(provinceName);
								} else {// The current province has no city below it
									// With no cities there is nothing further to pick, so the
									// lower tabs are hidden and the address is returned at once.
									tv_area.setVisibility(View.INVISIBLE);
									tv_city.setVisibility(View.INVISIBLE);
									tv_city.setText("\u8bf7\u9009\u62e9");
									tv_area.setText("\u8bf7\u9009\u62e9");
									pName = provinceName;
									tv_province.setText(provinceName);
									returnAddress();
								}
							}
						}
					});
		}
	}

	/**
	 * Monitor City
	 */
	private void watchCity() {
		cityFragment
				.setSelectCityListener(new CityFragment.SelectCityListener() {

					@Override
					public void selectCity(String cityName, int currentPosition,
							int type, List<AreaCodeParserBean.AreaParserBean> areas) {
						// Updating cName before the branch means a repeat pick of the same city is
						// ignored even when it had no areas.
						if (!cName.equals(cityName)) {// chooses a different
														// city
							cName = cityName;
							tv_city.setText(cityName);
							cityFragment.setCurrentPosition(currentPosition);
							// Only type 0 leads to an area step. Any other value is treated as
							// having no area data and ends the flow.
							if (type == 0) {
								// Set the street shows
								if ("\u8bf7\u9009\u62e9".equals(tv_area.getText()
										.toString())) {
									tv_area.setVisibility(View.VISIBLE);
								} else {
									tv_area.setText("\u8bf7\u9009\u62e9");
								}
								areaFragment = AreaFragment.getInstance(areas);
								getSupportFragmentManager()
										.beginTransaction()
										.add(R.id.content, areaFragment)
										.hide(shownFragment).commit();
								moveCursor(moveLength, moveLength * 2);
								tv_province.setSelected(false);
								tv_city.setSelected(false);
								tv_area.setSelected(true);

								shownFragment = areaFragment;
								watchArea();

							} else {// no area data
								tv_area.setText("\u8bf7\u9009\u62e9");
								tv_area.setVisibility(View.INVISIBLE);
								returnAddress();
							}
						}
					}
				});
	}

	/**
	 * Monitor Area
	 */
	private void watchArea() {
		areaFragment.setSelectAreaListener(new AreaFragment.SelectAreaListener() {

			@Override
			public void selectArea(String name, int currentPosition) {
				// aName is never reassigned here, so this check only filters out names equal to
				// its initial value.
				if (!aName.equals(name)) {// Select a street
					if ("\u8bf7\u9009\u62e9"
							.equals(tv_area.getText().toString()))
						tv_area.setVisibility(View.VISIBLE);
					tv_area.setText(name);
					areaFragment.setCurrPosition(currentPosition);
					returnAddress();
				}
			}
		});
	}

	/**
	 * Return the selected address to the caller and close
	 */
	private void returnAddress() {
		Intent intent = new Intent();
		// Unselected tabs still hold the default label, which the replace below strips out while
		// leaving the separating spaces. For example, province "X" with no city or area becomes
		// "X" + " " + "" + " " + "" = "X  ".
		String adress = tv_province.getText().toString().trim() + " "
				+ tv_city.getText().toString().trim() + " "
				+ tv_area.getText().toString().trim();
		adress = adress.replace("\u8bf7\u9009\u62e9", "");
		intent.putExtra("data", adress);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void initCursor() {
		cursor = findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// The screen is split into three equal tabs and the cursor is centred-ish in the first.
		// For example, with screenW 1080 and bmpW 60, offset is (360 - 60) / 3 = 100, and
		// moveLength is 100*3 + 60 = 360, one tab width.
		offset = (screenW / 3 - bmpW) / 3;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		moveLength = offset * 3 + bmpW;
	}

	private void moveCursor(int moveFrom, int moveTo) {
		// The arguments are X deltas from the view's laid-out position rather than from its last
		// animated spot, which is why callers pass absolute tab positions. setFillAfter keeps the
		// cursor at the end point after the 300 ms run.
		TranslateAnimation anim = new TranslateAnimation(moveFrom, moveTo, 0, 0);
		anim.setFillAfter(true);
		anim.setDuration(300);
		cursor.startAnimation(anim);
	}
}
