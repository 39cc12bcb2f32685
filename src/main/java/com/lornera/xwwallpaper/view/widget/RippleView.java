/*
 * Layout that draws a translucent circle over its children after each click, growing from the
 * touch point, and then calls the completion listener. onTouchEvent records the down point.
 * performClick starts the animation unless one is already running. Each frame updates radius and
 * redraws, and dispatchDraw paints the circle after the children. Ordinary OnClickListener
 * callbacks still run inside super.performClick, before the ripple starts.
 */
package com.lornera.xwwallpaper.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时有水波纹效果的布局，波纹结束后回调 OnRippleCompleteListener
 */
public class RippleView extends RelativeLayout {

    /**
     * Milliseconds the circle takes to grow from 0 to its full radius.
     */
    private static final int DURATION = 300;

    private Paint paint;
    private float touchX, touchY, radius;
    private boolean animating;
    private OnRippleCompleteListener onCompletionListener;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x33000000);
        // Being clickable makes the view receive the whole touch sequence, so super.onTouchEvent
        // calls performClick on release.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down point is stored. Later moves do not shift the center, and a click that
            // has no touch reuses the last stored point.
            touchX = event.getX();
            touchY = event.getY();
        }
        // 抬起时 super 会调用 performClick
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // 动画进行中的再次点击忽略，避免重复回调
        if (!animating) {
            startRipple();
        }
        return handled;
    }

    private void startRipple() {
        // The final radius reaches the farthest corner. Example: a 200×100 view touched at (50,
        // 20) gives hypot(150, 80) = 170.
        float maxRadius = (float) Math.hypot(Math.max(touchX, getWidth() - touchX),
                Math.max(touchY, getHeight() - touchY));
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // animating is cleared before the listener runs, so a click made inside onComplete
                // can start a new ripple.
                animating = false;
                invalidate();
                if (onCompletionListener != null) {
                    onCompletionListener.onComplete(RippleView.this);
                }
            }
        });
        // Set before start, so dispatchDraw paints the circle from the first frame.
        animating = true;
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 画在子View之上
        if (animating) {
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
