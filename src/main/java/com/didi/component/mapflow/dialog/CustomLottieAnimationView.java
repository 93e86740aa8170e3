/*
 * A Lottie animation view whose height is forced to 0.45 times its measured width whenever the
 * width is known. Layout and drawing are passed straight to the base class.
 */
package com.didi.component.mapflow.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class CustomLottieAnimationView extends LottieAnimationView
{

    // 设定animation的宽高比
    private static final float IMAGE_RATE = 0.45f;

    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public CustomLottieAnimationView(Context context)
    {
        super(context);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        mLogger.info("lmf>>onMeasure>>widthSpecSize>>" + width + ":");
        // When the width spec size is 0, the parent's height spec is kept unchanged.
        if (width > 0)
        {
            // For example, a width of 400 px gives an exact height of 180 px; the cast truncates,
            // so 333 px gives 149.85, which becomes 149.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * IMAGE_RATE), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }


}
