package com.didi.sdk.map.mappoiselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The departure pin drawn over the map's centre: a stick with a head, hollow while the place under
 * it loads, and able to jump once when it lands on a recommended point.
 */
public class DepartureMarkerView extends View {

    /** Told when the jump has ended. */
    /** Colours of the pin's circles, its label box and shadow, the box's visibility and anchor. */
    public static class PinStyleData {
        public int bigCircleColor;
        public int smallCircleColor;
        public int rectColor;
        public int shadowColor;
        public boolean rectVisible = true;
        public float anchorX = 0.5f;
        public float anchorY = 1.0f;
    }

    public interface AnimationFinishListener {
        void onFinish();
    }

    private static final long JUMP_MS = 300;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLoading;

    public DepartureMarkerView(Context context) {
        super(context);
        mPaint.setColor(0xFF2E7DFF);
    }

    public void setLoading(boolean loading) {
        if (mLoading != loading) {
            mLoading = loading;
            invalidate();
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Lifts the pin and lets it fall back, then tells the listener. */
    public void jump(final AnimationFinishListener listener) {
        animate().cancel();
        animate().translationY(-getHeight() / 4f).setDuration(JUMP_MS / 2).withEndAction(() ->
                animate().translationY(0).setDuration(JUMP_MS / 2).withEndAction(() -> {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }).start()).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 4f;
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(cx - r / 6, r, cx + r / 6, getHeight(), mPaint);
        mPaint.setStyle(mLoading ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaint.setStrokeWidth(r / 3);
        canvas.drawCircle(cx, r, r, mPaint);
    }
}
