/*
 * Binds one product card in a search result list and, on a tap, opens a detail screen chosen by
 * which screen started the search. Although the holder is generic, bind and OnItemClick cast each
 * list element to CategoryListParserBean, so the list must hold only that type. The cover image is
 * loaded asynchronously through the shared ImageLoader with a default placeholder.
 */
package com.lornera.xwwallpaper.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.CategoryListParserBean;
import com.lornera.xwwallpaper.view.activity.GoodsNumDetailActivity;
import com.lornera.xwwallpaper.view.activity.MainSearchActivity;
import com.lornera.xwwallpaper.view.activity.ProductDisplayAndEffectPicActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CommonProductViewHodler<T> extends BaseViewHolder {
	private List<T> mDataList;
	private Context context;
	private MainSearchActivity mainSearchActivity;
	private String key="";
	TextView  item_home_tv_name;
	TextView  item_home_tv_des;
	ImageView item_home_iv_product;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	FinalBitmap finalBitmap;
	/**
	 * String form of a MainSearchActivity.searchFrom constant, compared in OnItemClick to pick the
	 * target screen.
	 */
	private String from;

	public CommonProductViewHodler(View itemView, List<T> mDataList,
								   Context context,String from) {
		super(itemView);
		this.from=from;
		finalBitmap=FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.img_default);
		finalBitmap.configLoadfailImage(R.drawable.img_default);
		this.mDataList = mDataList;
		this.context=context;
		item_home_tv_name=itemView.findViewById(R.id.item_home_tv_name);
		item_home_tv_des=itemView.findViewById(R.id.item_home_tv_des);
		item_home_iv_product=itemView.findViewById(R.id.item_home_iv_product);
		mImageLoader = ImageLoader.getInstance();
		// Shows img_default while loading and on failure, and caches images in memory and on disk
		// so a row bound again can be served from cache.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.img_default)
				.showImageOnLoading(R.drawable.img_default).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	public void bind(int position) {

		CategoryListParserBean bean=(CategoryListParserBean)mDataList.get(position);
		// The name view shows the description, or empty text when Utility.isNull reports it
		// missing; the texture is set as is.
		item_home_tv_name.setText(Utility.isNull(bean.getDescription()) ? "" : bean.getDescription());
		item_home_tv_des.setText(bean.getTexture());
		mImageLoader.displayImage(Utility.getNetSLImgPath(context,
				bean.getCoverUrl()), item_home_iv_product, options);
	}
	@Override
	public void OnItemClick(View view, int position) {
		// Homepage searches open GoodsNumDetailActivity and product-center searches open
		// ProductDisplayAndEffectPicActivity; both pass the category id as a string under the
		// extra named categoryName. Any other from value starts nothing.
		if (MainSearchActivity.searchFrom.from_homepage.toString().equals(from)) {
			context.startActivity(new Intent(context,
					GoodsNumDetailActivity.class).putExtra("categoryName",
					 ((CategoryListParserBean)mDataList.get(position)).getCategoryId() + "").putExtra("name",((CategoryListParserBean)(mDataList.get(position))).getCategoryName()).putExtra("KEY_VALUE", key));
		} else if (MainSearchActivity.searchFrom.from_productcenter.toString().equals(from)) {
			context.startActivity(new Intent(context,
					ProductDisplayAndEffectPicActivity.class).putExtra("categoryName",((CategoryListParserBean)(mDataList.get(position))).getCategoryId()+""));
		} 


	}


}
