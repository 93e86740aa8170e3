/*
 * Draws a three-dot loading indicator whose highlighted dot cycles while loading runs.
 * startLoading posts a runnable on the view's Handler, and the runnable sets the step, invalidates
 * and reposts itself every 200 ms. onDraw reads the step to decide which dot is drawn larger with
 * the push paint. stopLoading and detaching remove the runnable, while attaching reposts it if the
 * loading flag is still set, so the flag decides whether the animation resumes.
 */
package com.didiglobal.vamos.bottombar.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

/**
 * View描述 : 圆点进度条
 */
public class DotLoadingView extends View {

    /**
     * Colour resource ids, resolved to colours in init; resetLoadingBarColor replaces them with
     * other resource ids.
     */
    public static final int COLOR_LOADING_DEFAULT_NORMAL = R.color.vas_dot_loading_normal;
    public static final int COLOR_LOADING_DEFAULT_PUSH = R.color.vas_dot_loading_push;

    /**
     * Fixed size in pixels, not dp; onMeasure forces it, and the circle centres in init are laid
     * out for exactly this box.
     */
    private final int viewWidth = 120;
    private final int viewHeight = 40;

    private Paint paintNormal;
    private Paint paintPush;

    private int  circleCenterAX;
    private int circleCenterBX;
    private int circleCenterCX;
    private int circleCenterY;
    private int step = 0;
    private float radiusNormal = 8;
    private float radiusPush = 12;
    private boolean mIsLoading = false;
    /**
     * Created with the view, so it posts to the looper of the thread that constructed the view,
     * normally the main thread where invalidate must run.
     */
    private Handler handler = new Handler();

    public DotLoadingView(Context context) {
        super(context);
        init(null);
    }

    public DotLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DotLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so wrap_content or match_parent in a layout does not
        // change the 120 by 40 result.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void init(AttributeSet attrs) {
        paintNormal = new Paint();
        paintNormal.setColor(ResourcesHelper.getColor(getContext(), COLOR_LOADING_DEFAULT_NORMAL));
        paintNormal.setAntiAlias(true);
        paintNormal.setStyle(Paint.Style.FILL);

        paintPush = new Paint();
        paintPush.setColor(ResourcesHelper.getColor(getContext(), COLOR_LOADING_DEFAULT_PUSH));
        paintPush.setStyle(Paint.Style.FILL);

        // Centres sit 40 px apart on the middle line; with the larger 12 px radius the outer dots
        // span x 8 to 112 and y 8 to 32, inside the 120 by 40 box.
        circleCenterAX = 20;
        circleCenterBX = 60;
        circleCenterCX = 100;
        circleCenterY = 20;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(ResourcesHelper.getColor(getContext(), R.color.transparent));
        // Step 0 draws all three dots small; steps 1 to 3 enlarge and recolour the first, second
        // or third dot. Any other step value matches no case and draws no dots.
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

    /**
     * The loading runnable also calls this with the shared step field, so an outside call made
     * while loading shifts the point where the cycle continues.
     */
    public void updateStepView(int step) {
        this.step = step;
        invalidate();
    }

    public void startLoading() {
        mIsLoading = true;
        step = 0;
        // Removing before posting keeps a single loop running even if startLoading is called
        // repeatedly.
        handler.removeCallbacks(loadingRunn);
        handler.post(loadingRunn);
    }

    public void stopLoading() {
        mIsLoading = false;
        // Resets step without invalidating, so the current frame stays on screen until the next
        // redraw, which then shows all dots small.
        step = 0;
        handler.removeCallbacks(loadingRunn);
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the cycle after a detach, since onDetachedFromWindow removes the runnable but
        // leaves mIsLoading set.
        if (mIsLoading) {
            handler.removeCallbacks(loadingRunn);
            handler.post(loadingRunn);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the reposting loop so no redraw ticks run while the view is off the window.
        handler.removeCallbacks(loadingRunn);
        super.onDetachedFromWindow();
    }

    Runnable loadingRunn = new Runnable() {
        @Override
        public void run() {
            // Draws the current step, then advances 1, 2, 3, 1 and so on. Step 0 only appears on
            // the first frame after startLoading, because the wrap goes back to 1, not 0. It
            // repeats every 200 ms until stopLoading or detaching from the window removes it.
            updateStepView(step);
            step++;
            if (step >= 4) {
                step = 1;
            }
            handler.postDelayed(loadingRunn, 200L);
        }
    };

    /**
     * Takes colour resource ids, not colour values, and does not invalidate, so the new colours
     * appear on the next draw, at most 200 ms later while loading.
     */
    public void resetLoadingBarColor(int normal, int push) {
        paintNormal.setColor(ResourcesHelper.getColor(getContext(), normal));
        paintPush.setColor(ResourcesHelper.getColor(getContext(), push));
    }
}
