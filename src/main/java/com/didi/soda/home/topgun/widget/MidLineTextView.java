/*
 * Draws a text view with its text centred and a horizontal line across its vertical middle.
 * setLineColor sets the line colour and setFontType sets the typeface. The line stays transparent
 * until a colour is set.
 */
package com.didi.soda.home.topgun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;

/**
 * A digit box with a thin line across its middle (the flip-clock look of countdowns), in the
 * business font's weight.
 */
public class MidLineTextView extends AppCompatTextView {
    private final Paint mLinePaint = new Paint();

    public MidLineTextView(Context context) {
        this(context, null);
    }

    public MidLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The stroke is one density-independent pixel but never thinner than one pixel: density
        // 2.75 gives 2.75px, and density 0.75 gives 1px.
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mLinePaint.setColor(Color.TRANSPARENT);
    }

    public void setFontType(IToolsService.FontType fontType) {
        IToolsService tools = CustomerServiceManager.getService(IToolsService.class);
        // When the tools service is not available, the typeface is left unchanged.
        if (tools != null) {
            tools.setTypeface(this, fontType);
        }
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        // Invalidating redraws the view so the new colour appears at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is drawn after the text, so it lies on top of the glyphs; for a height of 40px
        // it runs at y = 20 across the full width.
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, getWidth(), middle, mLinePaint);
    }
}
