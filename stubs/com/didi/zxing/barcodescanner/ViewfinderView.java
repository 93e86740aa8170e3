// Stand-in for the maker's QR scanner SDK (a camera host): the square frame drawn over the camera preview, with a scan line that runs while the preview does.
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint();
    private boolean animeFlag;
    private int frameWidth;
    private int frameHeight;
    private int frameTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /** Whether the scan line runs. */
    public void setAnimeFlag(boolean flag) {
        animeFlag = flag;
        invalidate();
    }

    public boolean isAnimeFlag() {
        return animeFlag;
    }

    /** The frame's size and its top, centred horizontally. */
    public void setViewPosition(int width, int height, int top) {
        frameWidth = width;
        frameHeight = height;
        frameTop = top;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = (getWidth() - frameWidth) / 2;
        canvas.drawRect(left, frameTop, left + frameWidth, frameTop + frameHeight, paint);
    }
}
