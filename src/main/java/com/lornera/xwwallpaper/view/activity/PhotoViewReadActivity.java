/*
 * Shows a swipeable full-screen gallery of images passed in through the launching Intent, one
 * zoomable page per image. initData parses the pathList JSON array into pictures, choosing a
 * network or local form for each entry, then attaches the adapter and jumps to the requested start
 * page. The adapter builds each page on demand through createPageView. That method loads the image
 * with the inherited image loader, shows a page counter, closes the screen on a tap, and offers a
 * long-press dialog that downloads the page's image. initData relies on viewPager, and the
 * download on finalHttp, both set in initView.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.FileUtils;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewReadActivity extends BaseAppCompatActivity {
	private final String TAG = PhotoViewReadActivity.class.getSimpleName();
	private ViewPager viewPager;
	private String merchantId;
	/**
	 * Image URIs in pager order: a page's position is its index here, and both getCount and
	 * createPageView read this list.
	 */
	private ArrayList<String> pictures = new ArrayList<String>();
	private ArrayList<String> picturesJisshi = new ArrayList<String>();
	private ArrayList<PhotoView> arrayList = new ArrayList<>();
	/**
	 * Page shown first, taken from the "id" extra, defaulting to 0.
	 */
	private int mPosition = 0;
	private String saveUrl;
	private FinalHttp finalHttp;
	/**
	 * Number of leading pathList entries that are network images; the entries after them are
	 * treated as local file paths.
	 */
	int realCount = 0;

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_photoviewread);
	}

	@Override
	protected void initView() {
		finalHttp = new FinalHttp();
		viewPager = findViewById(R.id.photoviewread_ViewPage);
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (this.getIntent().hasExtra("pathList")) {
				String paths = this.getIntent().getStringExtra("pathList");
				// The list is replaced, so the pages come only from this pathList.
				pictures = new ArrayList();
				if (this.getIntent().hasExtra("id")) {
					mPosition = this.getIntent().getExtras().getInt("id", 0);
				}
				// realCount must be read before the loop, because the loop's index test depends on
				// it.
				if (this.getIntent().hasExtra("realCount")) {
					realCount = this.getIntent().getIntExtra("realCount", 0);
				}

				try {
					JSONArray picturesUrls = new JSONArray(paths);
					if (null != picturesUrls && picturesUrls.length() > 0) {
						for (int index = 0; index < picturesUrls.length(); index++) {
							String url = picturesUrls.get(index).toString();
							 if (index<realCount) {
								 pictures.add(Utility.getNetImgPath(this, url));
							 }else {
								 pictures.add("file://"+url);
							 }
							PhotoView view = new PhotoView(this);
							arrayList.add(view);
						}
					} else {
						PhotoViewReadActivity.this.finish();
					}
				} catch (JSONException e) {
					// On malformed JSON, pictures keeps only the entries added before the failure;
					// if there are none, getCount returns 0 and the pager is empty.
					e.printStackTrace();
				}

			}
			picturesJisshi = (ArrayList<String>) bundle.getSerializable("jieshiList");
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(changeListener);
			// Called after setAdapter so the pager knows the page count; ViewPager clamps a
			// position outside that count to a valid page.
			viewPager.setCurrentItem(mPosition);
		}

	}

	@Override
	public void onClick(View v) {

	}

	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Builds a fresh page view for each position as it is needed and removes it from the container
	 * when the pager drops it.
	 */
	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = createPageView(position,container);
			container.addView(view);
			return view;
		}

		@Override
		public int getCount() {
			return pictures == null ? 0 : pictures.size();
		}
	};

	private View createPageView(final int position, ViewGroup container) {

		View imageLayout = getLayoutInflater().inflate(R.layout.activity_picture_view, container, false);
		final TextView photoviewread_Tv = imageLayout.findViewById(R.id.photoviewread_Tv);
		final TextView tvJieshi = imageLayout.findViewById(R.id.photoviewread_Tv_jieshi);
		final ProgressBar progressBar1 = imageLayout.findViewById(R.id.progressBar1);
		final PhotoView photoView = imageLayout.findViewById(R.id.photoView1);

		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// A single tap on the photo closes the viewer.
				PhotoViewReadActivity.this.finish();
			}

			public void onOutsidePhotoTap() {
			}
		});

		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				final CustomDialog dialog = new CustomDialog(PhotoViewReadActivity.this);
				dialog.savePictureDialog(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showProgressDialog();

						File dir = FileUtils.creatSDDir("/XWPaper/img/download");
						// The current time in milliseconds names the file, so each save creates a
						// new file.
						final String localpath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

						// position is captured as final, so the download uses the long-pressed
						// page's URI even if the user swipes away before confirming.
						finalHttp.download(pictures.get(position), localpath, true, new AjaxCallBack<File>() {
							@Override
							public void onLoading(long count, long current) {
							}

							@Override
							public void onSuccess(File t) {
								super.onSuccess(t);
								dismissProgressDialog();
								 //通知图库更新
								Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
								Uri uri = Uri.fromFile(new File(localpath));
								intent.setData(uri);
								sendBroadcast(intent);
								 showToastLong("已保存到:"+localpath);
							}

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								dismissProgressDialog();
								showToastShort("保存失败");
								super.onFailure(t, errorNo, strMsg);
							}
						});

						// The dialog closes as soon as the download starts; the callbacks close
						// the progress dialog later, on success or failure.
						dialog.dismiss();
					}
				});
				// Returning false reports the long press as not consumed.
				return false;
			}
		});

		// 图片序号
		photoviewread_Tv.setText((position + 1) + "/" + pictures.size());

		// The progress bar shows while the image loads and is hidden when loading completes or
		// fails.
		mImageLoader.displayImage(pictures.get(position), photoView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar1.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar1.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar1.setVisibility(View.GONE);
			}
		});

		return imageLayout;
	}
}
