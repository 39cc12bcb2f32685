/*
 * Builds a vertically stacked, centered tab made of an icon above a text label, inflated from a
 * layout into this view itself. Every constructor runs initView, which fills the two child-view
 * fields, so setData is only safe after construction. setData copies one TabEntity's image
 * resource and label into those views, and the entity's fragment class is not read here.
 */
package com.lornera.xwwallpaper.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.listener.ITabFragmentListener;

public class TabView extends LinearLayout {
	private ImageView mTabImg;
	private TextView mTabLable;

	public TabView(Context context) {
		super(context);
		initView(context);
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Inflating with attachToRoot set to true adds the layout's children straight into this
	 * LinearLayout, which is why findViewById finds them on this view.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_tab_view, this,
				true);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		mTabImg = findViewById(R.id.tabView_imageView);
		mTabLable = findViewById(R.id.tabView_lable);
	}

	public void setData(TabEntity tab) {
		mTabImg.setImageResource(tab.getImgResId());
		// When Utility.isNull is true for the label, empty text is shown instead of the label.
		mTabLable.setText(Utility.isNull(tab.getLable()) ? "" : tab.getLable());
	}

	/**
	 * The two-argument constructor leaves targetFragmentClz null until setTargetFragmentClz is
	 * called.
	 */
	public static class TabEntity {
		private int imgResId;
		private String lable;
		private Class<? extends ITabFragmentListener> targetFragmentClz;

		public TabEntity(int imgResId, String lable) {
			super();
			this.imgResId = imgResId;
			this.lable = lable;
		}

		public TabEntity(int imgResId, String lable,
				Class<? extends ITabFragmentListener> targetFragmentClz) {
			super();
			this.imgResId = imgResId;
			this.lable = lable;
			this.targetFragmentClz = targetFragmentClz;
		}

		public int getImgResId() {
			return imgResId;
		}

		public void setImgResId(int imgResId) {
			this.imgResId = imgResId;
		}

		public String getLable() {
			return lable;
		}

		public void setLable(String lable) {
			this.lable = lable;
		}

		public Class<? extends ITabFragmentListener> getTargetFragmentClz() {
			return targetFragmentClz;
		}

		public void setTargetFragmentClz(
				Class<? extends ITabFragmentListener> targetFragmentClz) {
			this.targetFragmentClz = targetFragmentClz;
		}

	}
}
