/*
 * Builds a horizontal row of equal-width TabView children from a list of TabEntity objects and
 * keeps one of them selected. setUpData stores the click listener and creates one child per
 * entity, with that entity as the child's tag. A tap and setCurrentTab both go through onClick,
 * which reports the tapped child's entity to the listener and moves the selected state to that
 * child. setCurrentTab does nothing until setUpData has created the children.
 */
package com.lornera.xwwallpaper.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lornera.xwwallpaper.view.widget.TabView.TabEntity;

import java.util.List;

public class ITabLayout extends LinearLayout implements View.OnClickListener {
    private List<TabEntity> tabs;
    private OnTabClickListener onTabClickListener;
    private View selectView;
    private int tabCount;

    public ITabLayout(Context context) {
        super(context);
        initView();
    }

    public ITabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ITabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

    public void setUpData(List<TabEntity> tabs,OnTabClickListener onTabClickListener){
        this.tabs = tabs;
        this.onTabClickListener = onTabClickListener;
        // The tabs and listener fields are assigned before this check, so an empty or null list
        // replaces them and then throws.
        if(tabs==null||tabs.size()<=0){
            throw new IllegalArgumentException("tabs can't be empty");
        }
        // Width 0 with weight 1 splits the row evenly, so with 4 tabs each child gets a quarter of
        // the width. All children share this one params object.
        LayoutParams params = new LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.weight = 1.0F;
        tabCount=tabs.size();
        for(int i = 0; i<tabCount; i++){
            TabView tabView = new TabView(getContext());
            tabView.setTag(tabs.get(i));
            tabView.setData(tabs.get(i));
            tabView.setOnClickListener(this);
            addView(tabView,params);
        }
    }
    public void setCurrentTab(int index){
        // Out-of-range indexes are ignored, so with 3 tabs index 3 or -1 does nothing.
        if(index>=tabCount||index<0) return;
        View view = getChildAt(index);
        onClick(view);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected does nothing, so the listener fires only on a
        // change. It is called before the selected states are swapped.
        if(selectView!=v){
            onTabClickListener.OnTabClick((TabEntity) v.getTag());
            v.setSelected(true);
            if(selectView!=null){
                selectView.setSelected(false);
            }
            selectView = v;
        }
    }
    public interface OnTabClickListener{
         void OnTabClick(TabEntity tabEntity);
    }

}
