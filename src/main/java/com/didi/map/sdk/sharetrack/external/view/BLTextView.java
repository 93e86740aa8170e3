/*
 * Draws one line of text in which digits, commas and periods use a bold paint and every other
 * character uses a regular "light" paint, with one light-paint space at each end. The constructor
 * reads sizes, colors, text and alignment from attributes, and init then builds both paints from
 * them. The setters update the paints and call refresh, which invalidates directly on the main
 * thread or posts an invalidate from any other thread. onMeasure takes its wrap-content width from
 * measureWidth and its height from the bold paint's metrics. onDraw walks the text one character
 * at a time through drawSingleCharacter, which moves the shared mStartX cursor.
 */
package com.didi.map.sdk.sharetrack.external.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.didi.common.map.util.SystemUtil;
import com.didi.passenger.R;

/**
 * 文本分组TextView
 * 数字部分为Bold，其余文字为light。
 */
public class BLTextView extends View {
    /**
     * This stays null when no text attribute is given, so measuring and drawing check it with
     * TextUtils.isEmpty before using it.
     */
    private String mText;
    private Paint mBoldPaint;
    private Paint mLightPaint;
    /**
     * These cached metrics must be read again whenever a paint's text size changes, because onDraw
     * computes both baselines from them.
     */
    private Paint.FontMetrics mBoldFontMetrics;
    private Paint.FontMetrics mLightFontMetrics;
    private int mBoldSize;
    private int mLightSize;
    private int mGravity = GRAVITY_LEFT;
    /**
     * This is the horizontal pen position. onDraw resets it at the start of each pass and
     * drawSingleCharacter moves it, so it only has meaning during a draw.
     */
    private float mStartX;
    private int mBoldColor = 0xFF333333;
    private int mLightColor = 0xCC333333;

    // 变量意义参考Gravity.java
    private static final int GRAVITY_RIGHT = 8388613;
    /**
     * The code only compares mGravity against these two values; it never passes them to a platform
     * layout call.
     */
    private static final int GRAVITY_LEFT = 8388611;

    public BLTextView(Context context) {
        this(context, null);
    }

    public BLTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position: 0 is the bold color, 1 the bold size, 2 the light
        // color, 3 the light size, 4 the text and 5 the alignment.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BLTextView);
        if (a != null) {
            // 1 为左对齐，2 为右对齐
            int align = a.getInt(5, 1);
            if (align == 2) {
                mGravity = GRAVITY_RIGHT;
            } else {
                mGravity = GRAVITY_LEFT;
            }
            mText = a.getString(4);
            // The defaults are 22dp for bold and 16dp for light, converted to pixels.
            mBoldSize = a.getDimensionPixelSize(1, SystemUtil.dip2px(context, 22));
            mLightSize = a.getDimensionPixelSize(3, SystemUtil.dip2px(context, 16));
            mBoldColor = a.getColor(0, 0xFF333333);
            mLightColor = a.getColor(2, 0xCC333333);
            a.recycle();
        }
        // init must run after the attributes are read, because it copies the sizes, colors and
        // gravity into the paints.
        init();
    }

    private void init() {
        mBoldPaint = new Paint();
        mBoldPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mBoldPaint.setColor(mBoldColor);
        mBoldPaint.setStyle(Paint.Style.FILL);
        mBoldPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mBoldPaint.setTextSize(mBoldSize);

        mLightPaint = new Paint();
        mLightPaint.setTypeface(Typeface.DEFAULT);
        mLightPaint.setColor(mLightColor);
        mLightPaint.setStyle(Paint.Style.FILL);
        mLightPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mLightPaint.setTextSize(mLightSize);

        // Text alignment sets where each drawText call anchors: LEFT starts the glyph at mStartX
        // and RIGHT ends it there. This matches the direction in which drawSingleCharacter moves
        // the cursor.
        if (mGravity == GRAVITY_LEFT) {
            mBoldPaint.setTextAlign(Paint.Align.LEFT);
            mLightPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            mBoldPaint.setTextAlign(Paint.Align.RIGHT);
            mLightPaint.setTextAlign(Paint.Align.RIGHT);
        }
        mBoldFontMetrics = mBoldPaint.getFontMetrics();
        mLightFontMetrics = mLightPaint.getFontMetrics();
    }

    public void setGravity(int gravity) {
        // Any value other than 2, including GRAVITY_RIGHT itself, falls back to left alignment.
        mGravity = gravity == 2 ? GRAVITY_RIGHT : GRAVITY_LEFT;
        if (mGravity == GRAVITY_LEFT) {
            mBoldPaint.setTextAlign(Paint.Align.LEFT);
            mLightPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            mBoldPaint.setTextAlign(Paint.Align.RIGHT);
            mLightPaint.setTextAlign(Paint.Align.RIGHT);
        }
        refresh();
    }

    public void setTextSize(int boldSize, int lightSize) {
        mBoldSize = boldSize;
        mLightSize = lightSize;
        mBoldPaint.setTextSize(mBoldSize);
        mLightPaint.setTextSize(mLightSize);
        // The metrics depend on text size, so stale values would put the baselines in the wrong
        // place.
        mBoldFontMetrics = mBoldPaint.getFontMetrics();
        mLightFontMetrics = mLightPaint.getFontMetrics();
        // A layout pass is needed because the wrap-content width and height both depend on the
        // text sizes.
        requestLayout();
        refresh();
    }

    public void setTextColor(int boldColor, int lightColor) {
        mBoldSize = boldColor;
        mLightColor = lightColor;
        mBoldPaint.setColor(boldColor);
        mLightPaint.setColor(mLightColor);
        refresh();
    }

    public void setText(String text) {
        // 为了避免空指针，将null转为空字符串
        if (text == null) {
            text = "";
        }
        // Setting the same text again returns early, so no layout pass is requested.
        if (text.equals(mText)) {
            return;
        }
        mText = text;
        // 测量布局宽高
        requestLayout();
    }

    public String getText() {
        return mText;
    }

    private void refresh() {
        Looper looper = Looper.myLooper();
        // invalidate may only be called on the UI thread; postInvalidate schedules the redraw from
        // any other thread.
        if (Looper.getMainLooper() == looper) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 对宽高进行设定
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Only AT_MOST dimensions are computed from the content; EXACTLY and UNSPECIFIED keep the
        // spec size. The height is the bold paint's integer top-to-bottom extent plus vertical
        // padding. For example, top -21 and bottom 6 give 27 plus padding.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            Paint.FontMetricsInt fontMetricsInt = mBoldPaint.getFontMetricsInt();
            setMeasuredDimension(measureWidth(), fontMetricsInt.bottom - fontMetricsInt.top +
                    getPaddingTop() + getPaddingBottom());
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(measureWidth(), heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            Paint.FontMetricsInt fontMetricsInt = mBoldPaint.getFontMetricsInt();
            setMeasuredDimension(widthSize, fontMetricsInt.bottom - fontMetricsInt.top +
                    getPaddingTop() + getPaddingBottom());
        } else {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    /**
     * The width must match what onDraw advances: each digit, ',' or '.' is measured with the bold
     * paint, other characters with the light paint, plus one light space on each side and
     * horizontal padding. For example, with bold "1" = 12, light "k" and "m" = 8 and space = 4,
     * "1km" gives 12+8+8+8 = 36 plus padding. Adding to the int truncates, so 36.7 becomes 36.
     */
    private int measureWidth() {
        int width = 0;
        // padding
        width += getPaddingLeft() + getPaddingRight();
        if (!TextUtils.isEmpty(mText)) {
            // 左右各添加一个空格
            float widthSpace = mLightPaint.measureText(" ");
            float widthOfText = 0;
            String charText;
            for (int i = 0; i < mText.length(); i++) {
                char c = mText.charAt(i);
                charText = String.valueOf(c);
                // This uses the same digit, comma and period test as onDraw, so the measured width
                // follows the paint each character is drawn with.
                if (c >= '0' && c <= '9' || c == ',' || c == '.') {
                    widthOfText += mBoldPaint.measureText(charText);
                } else {
                    widthOfText += mLightPaint.measureText(charText);
                }
            }
            width += widthOfText + (widthSpace * 2);
        }
        return width;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        // This is a fallback in case the metrics were never cached.
        if (mBoldFontMetrics == null) {
            mBoldFontMetrics = mBoldPaint.getFontMetrics();
        }
        if (mLightFontMetrics == null) {
            mLightFontMetrics = mLightPaint.getFontMetrics();
        }
        // 获取加粗与不加粗baseline
        float boldHorizontalCenterLine = (getHeight() >> 1)
                + (Math.abs(mBoldFontMetrics.ascent) - mBoldFontMetrics.descent) / 2;
        // The bold baseline is half the height plus half of (ascent magnitude minus descent),
        // which centers the bold glyphs vertically. For example, height 60, ascent -20 and descent
        // 5 give 30 + 7.5 = 37.5. The light baseline sits lower by the light paint's bottom minus
        // descent, so bottom 5 and descent 4 give 38.5.
        float lightBaseline = boldHorizontalCenterLine
                + mLightFontMetrics.bottom - mLightFontMetrics.descent;
        // 开始绘制
        if (mGravity == GRAVITY_LEFT) {
            // For left gravity, the cursor starts at the left padding. It draws a leading space,
            // the characters in order and a trailing space, moving rightward.
            mStartX = getPaddingLeft();
            drawSingleCharacter(canvas, mLightPaint, " ", lightBaseline);
            for (int i = 0; i < mText.length(); i++) {
                char c = mText.charAt(i);
                String charText = String.valueOf(c);
                if (c >= '0' && c <= '9' || c == ',' || c == '.') {
                    drawSingleCharacter(canvas, mBoldPaint, charText, boldHorizontalCenterLine);
                } else {
                    drawSingleCharacter(canvas, mLightPaint, charText, lightBaseline);
                }
            }
            drawSingleCharacter(canvas, mLightPaint, " ", lightBaseline);
        } else if (mGravity == GRAVITY_RIGHT) {
            // For right gravity, the cursor starts at the right edge inside the padding. The
            // characters are drawn in reverse order so the last one ends up rightmost, and the
            // cursor moves leftward.
            mStartX = getWidth() - getPaddingRight();
            drawSingleCharacter(canvas, mLightPaint, " ", lightBaseline);
            for (int i = mText.length() - 1; i >= 0; i--) {
                char c = mText.charAt(i);
                String charText = String.valueOf(c);
                if (c >= '0' && c <= '9' || c == ',' || c == '.') {
                    drawSingleCharacter(canvas, mBoldPaint, charText, boldHorizontalCenterLine);
                } else {
                    drawSingleCharacter(canvas, mLightPaint, charText, lightBaseline);
                }
            }
            drawSingleCharacter(canvas, mLightPaint, " ", lightBaseline);
        }

    }

    /**
     * 绘制单个字符，并按对齐方向移动起始位置
     */
    private void drawSingleCharacter(Canvas canvas, Paint paint, String text, float y) {
        // The advance is measured with the same paint that drew the glyph, so the next character
        // sits flush against this one and the total matches measureWidth.
        canvas.drawText(text, mStartX, y, paint);
        float xMove = paint.measureText(text);
        if (mGravity == GRAVITY_LEFT) {
            mStartX += xMove;
        } else {
            // Any gravity other than left moves the cursor leftward, matching the RIGHT text
            // alignment set on both paints.
            mStartX -= xMove;
        }

    }
}
