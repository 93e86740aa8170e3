/*
 * Draws a text label with a filled triangle along its right edge, on a fixed background. The
 * triangle's colour follows the view's pressed and enabled state. Each constructor creates the
 * path before calling init, and init creates the paint and resolves the three colours that onDraw
 * later needs. On every draw the triangle is rebuilt and painted first, and then the superclass
 * draws the text over it.
 */
package com.didi.soda.customer.widget.goods.add;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.customer.widget.text.CustomerSkinTextView;
import com.quavaro.R;

public class BuyGiftDescTextView extends CustomerSkinTextView {
    /**
     * Distance in dp between the triangle's top vertex and the right edge.
     */
    public static final float RIGHT_OVERRIDING_SIZE = 0.5f;
    private Path mPath;
    private Paint mPaint;
    private int mNormalColor;
    private int mPressedColor;
    private int mDisabledColor;

    public BuyGiftDescTextView(Context context) {
        super(context);
        mPath = new Path();
        init();
    }

    public BuyGiftDescTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        init();
    }

    public BuyGiftDescTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPath = new Path();
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Picks the colour on every draw, so pressed and enabled changes show without keeping any
        // extra state.
        setPaintColorByState();
        mPath.reset();
        // The triangle runs from a point 0.5dp in from the top-right corner, to 10dp in from the
        // bottom-right corner, to the bottom-right corner. On a 100px-wide view at density 2, the
        // vertices are about (99,0), (80,h) and (100,h).
        mPath.moveTo(getWidth() - DisplayUtils.dip2px(getContext(), RIGHT_OVERRIDING_SIZE), 0);
        mPath.lineTo(getWidth() - DisplayUtils.dip2px(getContext(), 10), getHeight());
        mPath.lineTo(getWidth(), getHeight());
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        // The triangle is painted before the text so the text is drawn on top of it.
        super.onDraw(canvas);
    }

    private void setPaintColorByState() {
        // Pressed only counts while the view is enabled, so a disabled view always gets the
        // disabled colour.
        if (isPressed() && isEnabled()) {
            mPaint.setColor(mPressedColor);
        } else if (isEnabled()) {
            mPaint.setColor(mNormalColor);
        } else {
            mPaint.setColor(mDisabledColor);
        }
    }

    private void init() {
        setBackgroundResource(R.drawable.customer_skin_selector_buy_gift_desc);
        setGravity(Gravity.CENTER_VERTICAL);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(this, IToolsService.FontType.MEDIUM);
        int paddingH = DisplayUtils.dip2px(getContext(), 19);
        setPadding(paddingH, 0, paddingH, 0);

        mDisabledColor = getContext().getResources().getColor(R.color.rf_color_gery_4_80_CCCCCC);
        mNormalColor = getContext().getResources().getColor(R.color.rf_color_jianbian_1);
        mPressedColor = getContext().getResources().getColor(R.color.rf_color_press_2_96);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mNormalColor);
        mPaint.setStyle(Paint.Style.FILL);
    }
}
