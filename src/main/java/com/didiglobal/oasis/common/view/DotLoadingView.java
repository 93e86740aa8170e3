/*
 * Draws three fixed-position dots in a fixed 120x40 pixel box and animates a loading state by
 * enlarging one dot at a time. startLoading resets the step to 0 and posts loadingRunn on the
 * view's Handler, and each run redraws the current step, advances it and reposts itself 200 ms
 * later. The step field is shared by onDraw, updateStepView and the runnable, so after start the
 * frames go 0, 1, 2, 3, 1, 2, 3 and never return to 0 until a restart. The attach and detach
 * callbacks pause and resume this loop based on mIsLoading, while stopLoading ends it.
 */
package com.didiglobal.oasis.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

/**
 * 三个圆点依次放大的加载动画view。
 */
public class DotLoadingView extends View {
    /**
     * Color resource id, not a color value; init resolves it for both paints, so by default only
     * the radius tells the enlarged dot apart.
     */
    public static final int COLOR_LOADING_DEFAULT_NORMAL = R.color.title_bar_line_bg;

    private final int viewWidth = 120;

    private final int viewHeight = 40;

    private Paint paintNormal;

    private Paint paintPush;

    /**
     * Frame index read by onDraw: 0 draws all dots at normal size, 1 to 3 enlarge the left, middle
     * or right dot, and any other value draws nothing.
     */
    private int step = 0;

    private int circleCenterAX, circleCenterBX, circleCenterCX, circleCenterY;

    private float radiusNormal = 8f;
    private float radiusPush = 12f;

    /**
     * Created without a Looper argument, so it posts to the thread that constructs the view.
     */
    private Handler handler = new Handler();

    /**
     * Remembers that loading was requested, so onAttachedToWindow can restart the loop after a
     * detach has removed its callbacks.
     */
    private boolean mIsLoading;


    public DotLoadingView(Context context) {
        super(context);
        init();
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports 120x40 raw pixels, which the dot
        // positions below assume.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void init() {
        paintNormal = new Paint();
        paintNormal.setColor(ResourcesHelper.getColor(getContext(), COLOR_LOADING_DEFAULT_NORMAL));
        paintNormal.setAntiAlias(true);
        paintNormal.setStyle(Paint.Style.FILL);

        paintPush = new Paint();
        paintPush.setColor(ResourcesHelper.getColor(getContext(), COLOR_LOADING_DEFAULT_NORMAL));
        paintPush.setStyle(Paint.Style.FILL);

        // Places the centers at x = 20, 60 and 100 and y = 20; an enlarged dot of radius 12 then
        // spans 88 to 112 and 8 to 32, inside the box.
        circleCenterAX = viewWidth / 6;
        circleCenterBX = viewWidth / 2;
        circleCenterCX = circleCenterAX * 5;
        circleCenterY = viewHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (step) {
            case 0:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 1:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusPush, paintPush);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 2:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusPush, paintPush);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusNormal, paintNormal);
                break;
            case 3:
                canvas.drawCircle(circleCenterAX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterBX, circleCenterY, radiusNormal, paintNormal);
                canvas.drawCircle(circleCenterCX, circleCenterY, radiusPush, paintPush);
                break;
        }
    }

    public void updateStepView(int step) {
        this.step = step;
        invalidate();
    }


    Runnable loadingRunn = new Runnable() {

        @Override
        public void run() {
            // Draws the current step before advancing, so the first run after startLoading shows
            // frame 0.
            updateStepView(step);
            step++;
            // Wraps 4 back to 1, skipping the all-normal frame 0 while the loop runs.
            if (step >= 4) {
                step = 1;
            }
            handler.postDelayed(loadingRunn, 200);
        }
    };

    public void startLoading() {
        mIsLoading = true;
        step = 0;
        // Removing any pending run first keeps repeated starts from stacking several loops that
        // would advance the step faster.
        handler.removeCallbacks(loadingRunn);
        handler.post(loadingRunn);
    }

    public void stopLoading() {
        mIsLoading = false;
        step = 0;
        handler.removeCallbacks(loadingRunn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Does not reset step, so the animation resumes from the frame it had reached before
        // detaching.
        if (mIsLoading) {
            handler.removeCallbacks(loadingRunn);
            handler.post(loadingRunn);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(loadingRunn);
        super.onDetachedFromWindow();
    }

    /**
     * 重置动画的颜色
     */
    public void resetLoadingBarColor(int normalColor, int pushColor) {
        // Both arguments are color resource ids; nothing is invalidated here, so the new colors
        // show from the next draw.
        paintNormal.setColor(ResourcesHelper.getColor(getContext(), normalColor));
        paintPush.setColor(ResourcesHelper.getColor(getContext(), pushColor));
    }
}
