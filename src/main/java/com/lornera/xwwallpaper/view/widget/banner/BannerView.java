/*
 * Shows banner images in a ViewPager, with one dot per image along the bottom, and can turn the
 * pages on a timer. setUpData copies the list and rebuilds both the pages and the dots. The
 * adapter and the timer both read the banners field, so they follow the latest list. Every page
 * change, whether by swipe or by the timer, goes through the page listener to selectDot, which
 * recolours the dots. The timer is a runnable on a main-thread Handler that reposts itself after
 * each interval until onStop removes it.
 */
package com.lornera.xwwallpaper.view.widget.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.NewsParserBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：ViewPager + 底部圆点，onStart 开始自动播放，onStop 停止
 */
public class BannerView extends FrameLayout {

    /**
     * In milliseconds, as postDelayed takes them.
     */
    private static final long INTERVAL = 3000;//自动播放间隔

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private BannerAdapter adapter;
    /**
     * Starts empty so the adapter has a count of 0 before setUpData is called.
     */
    private List<Banner> banners = new ArrayList<>();
    private OnBannerItemClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 banner the page stays put but the task still reposts; with 3 banners,
            // page 2 goes to (2 + 1) % 3 = 0, back to the first.
            if (banners.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % banners.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 设置轮播数据，列表会被复制一份，调用者之后修改原列表不影响显示
     */
    public void setUpData(List<Banner> banners, OnBannerItemClickListener listener) {
        // A null list becomes an empty one, which leaves no pages and hides the dots.
        this.banners = banners == null ? new ArrayList<Banner>() : new ArrayList<>(banners);
        this.listener = listener;
        // Because getItemPosition answers POSITION_NONE, this makes the pager drop and rebuild
        // every page from the new list.
        adapter.notifyDataSetChanged();

        dotLayout.removeAllViews();
        for (int i = 0; i < this.banners.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            // Each dot is 6 dp square with 3 dp on both sides, so neighbouring dots sit 6 dp
            // apart.
            params.leftMargin = params.rightMargin = dp(3);
            dotLayout.addView(dot, params);
        }
        // 只有一张时不显示圆点
        dotLayout.setVisibility(this.banners.size() > 1 ? VISIBLE : GONE);
        // Highlights the dot for the page already showing, since the page listener only fires on a
        // change.
        selectDot(viewPager.getCurrentItem());
    }

    /**
     * 开始自动播放
     */
    public void onStart() {
        // Removing first keeps a second onStart from queueing a second timer that would turn the
        // pages twice as often.
        handler.removeCallbacks(playTask);
        handler.postDelayed(playTask, INTERVAL);
    }

    /**
     * 停止自动播放
     */
    public void onStop() {
        handler.removeCallbacks(playTask);
    }

    private void selectDot(int position) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white, and the others are the same white at about half
            // alpha.
            drawable.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 6 dp at density 1.5 is 9 + 0.5, giving 9, and 3 dp is 4.5 +
        // 0.5, giving 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Banner banner = banners.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Without a news entry the page stays blank but still passes clicks to the listener.
            if (banner.newsEntity != null) {
                ImageLoader.getInstance().displayImage(
                        Utility.getNetImgPath(container.getContext(), banner.newsEntity.getPicUrl()), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(position, banner);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据刷新后重建所有页面
            return POSITION_NONE;
        }
    }

    /**
     * 一张轮播图对应一条新闻
     */
    public static class Banner {
        public NewsParserBean newsEntity;

        public Banner(NewsParserBean newsEntity) {
            this.newsEntity = newsEntity;
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerClick(int position, Banner banner);
    }
}
