/*
 * Slides a right-hand menu over full-size content with a ViewDragHelper. It expects four children
 * in a fixed order: content at index 0, a shadow view at 1, a drag handle at 2 and the menu at 3.
 * onMeasure caches them in fields, so onLayout and the drag callbacks rely on a measure pass
 * having run first. The handle and the menu move together: whenever the helper moves one of them,
 * onViewPositionChanged shifts the other by the same dx. openDrawer and closeDrawer animate the
 * menu and set isOpen and the shadow's visibility, and onLayout places the handle according to
 * isOpen.
 */
package com.lornera.xwwallpaper.view.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class RightDrawerLayout extends ViewGroup {

    private ViewDragHelper mHelper;
    private View mRightMenuView;
    private View mContentView;
    private View mShadowView;
    private View mDragView;
    /**
     * Fraction of the menu's width that is on screen, from 0 (hidden) to 1 (fully shown). onLayout
     * places the menu from this value.
     */
    private float mRightMenuOnScrren;
    private int mMinDrawerMargin;
    /**
     * Changed only by openDrawer, closeDrawer and a release past the handle's closed spot.
     * clampViewPositionHorizontal and onLayout branch on it.
     */
    private boolean isOpen=false;
    private static final int MIN_FLING_VELOCITY = 400;
    private static final int MIN_DRAWER_MARGIN = 64; //在打开抽屉的时候左侧显示的内容的宽度。
    private float dragOffset=1f;//1代表完全关闭，0表示完全打开
    private DragYPositionListener listener;
    public void setDragYPositionListener(DragYPositionListener listener){
        this.listener=listener;
    }

    public RightDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        // The minimum fling speed is given in dp and scaled to pixels, so density 3 gives 1200 px
        // per second.
        final float minVel = MIN_FLING_VELOCITY * density;
        // Rounds to whole pixels: at density 2, 64 * 2 + 0.5 truncates to 128.
        mMinDrawerMargin = (int) (MIN_DRAWER_MARGIN * density + 0.5f);
        mHelper = ViewDragHelper.create(this, 1.f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                //  捕获view，一般在处理拖动的时候，判断是不是我们想要的拖动控件。
                Log.i("hh","v:"+view);
                // Touch can grab only the handle. The menu moves only by following the handle or
                // through openDrawer and closeDrawer.
                return mDragView == view;
            }

            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                switch (state) {
                    case ViewDragHelper.STATE_DRAGGING:
                        Log.i("hh", "STATE_DRAGGING");
                        break;
                    case ViewDragHelper.STATE_IDLE:
                        // The helper goes idle when a drag or a settle animation ends, and the
                        // listener is told at that point.
                        if(listener!=null){
                            listener.setDragYPosition();
                        }
                        break;

                    case ViewDragHelper.STATE_SETTLING:
                        Log.i("hh", "STATE_SETTLING");
                        break;
                }
            }

            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                //位置改变会调用这里，参数 View 是哪一个 view 位置改变了
                float offset;
                final int childWidth = changedView.getWidth();
                // The offset is the share of the moved view's width that lies left of the parent's
                // right edge. For example, parent 1080, child 200 and left 980 give (1080 - 980) /
                // 200 = 0.5.
                offset = (float) (getWidth()-left) / childWidth;

                // Each of the two views drags the other by the same dx, so they stay side by side.
                // offsetLeftAndRight does not call back into the helper, so this does not recurse.
                if(changedView == mDragView){
                    dragOffset=offset;
                    mRightMenuView.offsetLeftAndRight(dx);
                }else if(changedView == mRightMenuView){
                    mRightMenuOnScrren=offset;
                    mDragView.offsetLeftAndRight(dx);
                }
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                //当手指释放拖动控件的时候回调该函数，因此我们只需要在该函数中处理自动回弹效果。参数 releasedChild 表示当前释放的是哪个控件。
                // Past the handle's closed spot the drawer closes; short of it, an open drawer
                // settles back open.
                if (dragOffset <1) {
                    // The handle is past its closed spot, so it settles flush with the right edge
                    // and the menu follows through onViewPositionChanged.
                    int childWidth = mDragView.getWidth();
                    float offset = (releasedChild.getLeft() + childWidth) * 1.f / childWidth;
                    final int drawerWidthLeft = getWidth()-childWidth;
                    mHelper.settleCapturedViewAt(drawerWidthLeft, releasedChild.getTop());
                    // mRightMenuOnScrren changes only when the menu itself is the moved view, so
                    // it is zeroed here. A later onLayout then puts the menu just past the right
                    // edge.
                    mRightMenuOnScrren = 0.f;
                    mShadowView.setVisibility(GONE);
                    isOpen = false;
                    invalidate();
                } else if (isOpen) {
                    // The drawer was open and the release fell short of the closed spot, so the
                    // handle settles one menu width left of its closed spot: width 1080, handle 60
                    // and menu 600 give 420. When the drawer is closed and the handle is not past
                    // its spot, neither branch runs and the handle stays where it was dropped.
                    mHelper.settleCapturedViewAt(getWidth() - mDragView.getWidth() - mRightMenuView.getWidth(), releasedChild.getTop());
                    invalidate();
                }
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                //处理边缘，我们这里用不到
                super.onEdgeDragStarted(edgeFlags, pointerId);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A nonzero range lets vertical motion start a capture. Here it is the free height
                // around the child.
                return getMeasuredHeight() - child.getMeasuredHeight();
            }
            @Override
            public int getViewHorizontalDragRange(View child) {
                // The horizontal range is the width left of the open handle and menu: 1080 - 60 -
                // 600 = 420.
                return getMeasuredWidth()-mDragView.getMeasuredWidth() - mRightMenuView.getMeasuredWidth();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                //处理垂直方向，把 top 限制在父布局的上下边界之间，返回值为最终的垂直位置
                final View parent = (View) child.getParent();
                final int minTop = getPaddingTop();
                // With no padding, a 1920-high parent and a 200-high handle keep top within
                // 0..1720.
                final int maxTop = getHeight() - child.getHeight() - parent.getPaddingBottom();
                final int newTop;
                if (top < minTop) {
                    newTop = minTop;
                } else if (top > maxTop) {
                    newTop = maxTop;
                } else {
                    newTop = top;
                }
                return newTop;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                //处理水平方向 ，class 参数表示当前拖动的 View，left表示它的绝对位置，可以在此修改left 改变它的水平位置。dx 表示它此次移动的相对偏移。返回值表示他最终的水平位置，该位置也是最终我们移动后的控件位置
                int w = getWidth();
                int newleft;
                // While closed and with no horizontal padding, both bounds equal the parent width
                // minus the child width. The handle is then pinned horizontally and can only be
                // dragged vertically.
                if(!isOpen) {
                    final View parent = (View) child.getParent();
                    final int minleft = parent.getWidth() - parent.getPaddingLeft() - child.getWidth();
                    final int maxLeft = parent.getWidth() - child.getWidth() - parent.getPaddingRight();

                    if (left < minleft) {
                        newleft = minleft;
                    } else if (left > maxLeft) {
                        newleft = maxLeft;
                    } else {
                        newleft = left;
                    }
                }else{
                    // While open, left is kept between the open spot and the parent's right edge,
                    // which is 420..1080 with the sizes above.
                    newleft = Math.max(w-mDragView.getWidth() - mRightMenuView.getWidth(), Math.min(left, w));
                }
                return newleft;
            }

        });
        mHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
        mHelper.setMinVelocity(minVel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used as given, so under wrap_content this view takes the full
        // available size.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        /**
         * 测量内容
         */
        View contentView = getChildAt(0);
        // These casts rely on the generateLayoutParams overrides below to give children
        // MarginLayoutParams.
        MarginLayoutParams lp = (MarginLayoutParams)contentView.getLayoutParams();
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSize - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
        int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
        contentView.measure(contentWidthSpec, contentHeightSpec);

        /**
         * 测量阴影view
         */
        View shadowView = getChildAt(1);
        MarginLayoutParams lp2 = (MarginLayoutParams)shadowView.getLayoutParams();
        int shadowWidthSpec = MeasureSpec.makeMeasureSpec(widthSize - lp2.leftMargin - lp2.rightMargin, MeasureSpec.EXACTLY);
        int shadowHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - lp2.topMargin - lp2.bottomMargin, MeasureSpec.EXACTLY);
        shadowView.measure(shadowWidthSpec, shadowHeightSpec);

        /**
         * 测量右侧菜单view（下标为3的子view）和拖动view（下标为2的子view）
         */
        View rightMenuView = getChildAt(3);
        MarginLayoutParams lp3 = (MarginLayoutParams)rightMenuView.getLayoutParams();
        // getChildMeasureSpec holds back mMinDrawerMargin plus the margins. A match_parent menu in
        // a 1080-wide view at density 2 therefore gets 952, while wrap_content and exact widths
        // follow the usual rules. The handle below is measured the same way.
        int drawerWidthSpec = getChildMeasureSpec(widthMeasureSpec, mMinDrawerMargin + lp3.leftMargin + lp3.rightMargin, lp3.width);
        int drawerHeightSpec = getChildMeasureSpec(heightMeasureSpec, lp3.topMargin + lp3.bottomMargin, lp3.height);
        rightMenuView.measure(drawerWidthSpec, drawerHeightSpec);
        View dragView = getChildAt(2);
        MarginLayoutParams lp4 = (MarginLayoutParams)dragView.getLayoutParams();
        int dragWidthSpec = getChildMeasureSpec(widthMeasureSpec, mMinDrawerMargin + lp4.leftMargin + lp4.rightMargin, lp4.width);
        int dragHeightSpec = getChildMeasureSpec(heightMeasureSpec, lp4.topMargin + lp4.bottomMargin, lp4.height);
        dragView.measure(dragWidthSpec, dragHeightSpec);
        // These fields are refreshed on every measure, so onLayout always reads the children from
        // the latest pass.
        mRightMenuView = rightMenuView;
        mContentView = contentView;
        mDragView=dragView;
        mShadowView=shadowView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {


        View menuView = mRightMenuView;
        View contentView = mContentView;
        View dragView= mDragView;

        final int parentWidth = r-l;

        /**
         * 把主体内容显示出来
         */
        MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
        contentView.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + contentView.getMeasuredWidth(), lp
                .topMargin + contentView.getMeasuredHeight());
        /**
         * 把阴影显示出来
         */
        MarginLayoutParams lp2 = (MarginLayoutParams) mShadowView.getLayoutParams();
        mShadowView.layout(lp2.leftMargin, lp2.topMargin, lp2.leftMargin + mShadowView.getMeasuredWidth(), lp2
                .topMargin + mShadowView.getMeasuredHeight());


        /**
         * 布局右侧菜单
         * 当横向偏移量为0的时候，它刚好就在屏幕的右边之外
         */
        MarginLayoutParams lp3 = (MarginLayoutParams) menuView.getLayoutParams();
        final int menuWidth = menuView.getMeasuredWidth();
        // Menu 600 wide: a fraction of 1 puts its left at parentWidth - 600, and 0.5 puts it at
        // parentWidth - 300.
        final int childLeft = parentWidth - (int) (menuWidth * mRightMenuOnScrren);
        menuView.layout(childLeft, lp3.topMargin, childLeft + menuWidth, lp3.topMargin + menuView.getMeasuredHeight());



        MarginLayoutParams lp4 = (MarginLayoutParams) dragView.getLayoutParams();
        final int dragWidth = dragView.getMeasuredWidth();
        // The handle's top comes from its margin, so any vertical drag position is reset on the
        // next layout.
        int dragLeft = parentWidth - dragWidth;
        if(!isOpen()) {
            dragView.layout(dragLeft, lp4.topMargin, dragLeft + dragWidth, lp4.topMargin + dragView.getMeasuredHeight());
            // The shadow is hidden on every closed layout. Only openDrawer makes it visible.
            mShadowView.setVisibility(GONE);
        }else{
            // The menu was laid out above, so getWidth already holds its new width and the handle
            // lands on the menu's left edge.
            dragLeft =dragLeft-mRightMenuView.getWidth();
            dragView.layout(dragLeft, lp4.topMargin, dragLeft + dragWidth, lp4.topMargin + dragView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is left to the helper, which takes over the touch stream once the handle is
        // captured.
        return mHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the gesture after ACTION_DOWN, even when
        // nothing is captured.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a settle animation one frame at a time. Passing true posts the switch to idle
        // instead of making it during the draw, so the idle listener runs after the last frame.
        if (mHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public boolean isOpen() {
        return isOpen;
    }
    public void closeDrawer() {
        View menuView = mRightMenuView;
        // The slide also updates this fraction through onViewPositionChanged and ends at 0, since
        // the target left equals getWidth.
        mRightMenuOnScrren = 0.f;
        mHelper.smoothSlideViewTo(menuView, getWidth(), menuView.getTop());
        mShadowView.setVisibility(GONE);
        invalidate();
        // isOpen changes at once, before the slide ends, so the clamping during the animation
        // already uses the new state. openDrawer does the same with 1 and true.
        isOpen=false;
    }

    public void openDrawer() {
        View menuView = mRightMenuView;
        mRightMenuOnScrren = 1.f;
        mHelper.smoothSlideViewTo(menuView, getWidth()-mRightMenuView.getWidth(), menuView.getTop());
        mShadowView.setVisibility(View.VISIBLE);
        invalidate();
        isOpen=true;
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 根据属性信息创建响应的LayoutParams，
     * 因为左右两边的view我们都希望它们可以设置margin属性，
     * 所以我们采用 MarginLayoutParams ，而不是系统提供的 LayoutParams
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * p 是外界调用 addView() 方法传入的参数，我们需要将它转成 MarginLayoutParams
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Only width and height carry over, because the argument's static type selects the plain
        // LayoutParams copy constructor.
        return new MarginLayoutParams(p);
    }

    /**
     * Called with no arguments when the helper goes idle, so the listener has to read any
     * positions itself.
     */
    public interface DragYPositionListener{
        void setDragYPosition();
    }

}
