/*
 * Previews every picture of one bean received as JSON from the list screen, with a horizontal
 * strip of thumbnails under a large image. curPosition is shared between the thumbnail holders and
 * the click listener. A tap stores the tapped index and redraws the whole strip. The holder bound
 * at that index then loads the full-size image into iv_preview and marks itself selected.
 */
package com.lornera.xwwallpaper.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.SeceneEffectParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.BaselistAdapter;
import com.lornera.xwwallpaper.view.pull.IStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SceneEffectPicPreviewActivity extends BaseAppCompatActivity
       {

    private RecyclerView mRecyclerView;
    private ImageView iv_preview;
    private List<String> mData;
    private MyAdapter myAdapter;
    private SeceneEffectParserBean bean;
    private int screenHeight = 0;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_scene_effect_pic_preview);
    }

    @Override
    protected void initView() {
        iv_preview = $(R.id.iv_preview_pic);
        mRecyclerView = $(R.id.mRecyclerView);
        // One span laid out horizontally turns the staggered grid into a single scrolling row.
        mRecyclerView.setLayoutManager(new IStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        screenHeight = Utility.getScreenHeight(this);
        // The preview takes 45% of the screen height; on a 1920-pixel screen that is 864 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenHeight * 45 / 100);
        iv_preview.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("预览图");
        // If the extra is missing or holds no pictures, mData stays empty and the strip shows
        // nothing.
        bean = new Gson().fromJson(getIntent().getStringExtra("json"), SeceneEffectParserBean.class);
        mData = new ArrayList<>();
        if (bean != null && bean.getPics() != null && bean.getPics().size() > 0) {
            for (int i = 0; i < bean.getPics().size(); i++) {
                // Only each picture's URL is kept.
                mData.add(bean.getPics().get(i).getUrl());
            }
        }
        myAdapter = new MyAdapter();
        mRecyclerView.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Index of the selected thumbnail; it starts at 0, so the first picture fills the preview.
     */
    int curPosition = 0;

    private class ViewHolder extends BaseViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
        }

        @Override
        public void bind(int position) {
            // Thumbnails use getNetSLImgPath, while the large preview uses getNetImgPath.
            finalBitmap.display(imageView, Utility.getNetSLImgPath(SceneEffectPicPreviewActivity.this, mData.get(position)));
            // The tag holds the position so the listener can tell which thumbnail was tapped.
            imageView.setTag(position);
            imageView.setOnClickListener(onThumbnailClick);
            if (curPosition == position) {
                // The preview changes only when the holder at curPosition is bound, which is why
                // the click handler redraws the whole strip.
                finalBitmap.display(iv_preview, Utility.getNetImgPath(SceneEffectPicPreviewActivity.this, mData.get(position)));
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }

        View.OnClickListener onThumbnailClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read back as text and parsed into an index. The full redraw then
                // clears the old selection and loads the new preview.
                curPosition = Integer.parseInt(v.getTag() + "");
                myAdapter.notifyDataSetChanged();

            }
        };
    }

    private class MyAdapter extends BaselistAdapter {


        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_pic, parent, false);
            return new ViewHolder(v);
        }

        @Override
        protected int getDataCount() {
            // Row count comes from mData, which initData must fill before this adapter is
            // attached.
            return mData.size();
        }
    }
}
