/*
 * Inflates tips_view_layout into itself and keeps its parts found by id: a text view for short
 * text, one for longer text, a guide icon, close views and seven arrow views. The text setters
 * route each text to one of the two text views by length, setPos shows at most one arrow, and
 * attachContainer wires the close views to clear the container the bubble is shown in. The margin
 * getters read the rl_container view's layout params each time they are called.
 */
package com.didi.sdk.view.tips;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavaro.R;

/**
 * A guide bubble: text on one, two or more lines, an optional guide icon and close button, and a
 * small arrow on the side that points at its anchor.
 */
public class TipsView extends FrameLayout {

    protected View mLineContainer;
    protected ImageView mIvGuide;
    protected View mIvTriangleTL;
    protected View mIvTriangleTC;
    protected View mIvTriangleTR;
    protected View mIvTriangleBL;
    protected View mIvTriangleBC;
    protected View mIvTriangleBR;
    protected View mIvTriangleLC;

    private TextView mOneLine;
    private TextView mMoreLine;
    private View mClose;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * The four-argument FrameLayout constructor needs API 21 or later; the shorter constructors
     * pass 0 for both styles.
     */
    public TipsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.tips_view_layout, this, true);
        mLineContainer = findViewById(R.id.rl_container);
        mIvGuide = findViewById(R.id.iv_guide);
        mIvTriangleTL = findViewById(R.id.iv_triangle_tl);
        mIvTriangleTC = findViewById(R.id.iv_triangle_tc);
        mIvTriangleTR = findViewById(R.id.iv_triangle_tr);
        mIvTriangleBL = findViewById(R.id.iv_triangle_bl);
        mIvTriangleBC = findViewById(R.id.iv_triangle_bc);
        mIvTriangleBR = findViewById(R.id.iv_triangle_br);
        mIvTriangleLC = findViewById(R.id.iv_triangle_lc);
        mOneLine = findViewById(R.id.tv_tips_content_1_line);
        mMoreLine = findViewById(R.id.tv_tips_content_more_line);
        mClose = findViewById(R.id.iv_close);
    }

    /** The guide's text (as {@link #setMoreLineTips}). */
    public void setTips(String text) {
        setMoreLineTips(text);
    }

    /** A short text stays on one line; false lets it wrap as well. */
    public void setSingleLine(boolean singleLine) {
        // Only the one-line text view is changed; a text sent to the other view wraps either way.
        mOneLine.setSingleLine(singleLine);
    }

    /** The text; a long one goes to the several-line text view. */
    public void setMoreLineTips(String text) {
        // A text of at most 20 chars with no line break goes to the one-line view, e.g. "Tap to
        // start" (12 chars); 21 chars or any "\n" sends it to the other view. Null hides both
        // views, while "" counts as short and leaves the one-line view shown with no text.
        boolean oneLine = text != null && text.length() <= 20 && !text.contains("\n");
        mOneLine.setText(oneLine ? text : null);
        mOneLine.setVisibility(oneLine ? VISIBLE : GONE);
        mMoreLine.setText(oneLine ? null : text);
        mMoreLine.setVisibility(oneLine || TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        mIvGuide.setImageResource(resId);
    }

    public void setShowGuideIcon(boolean show) {
        mIvGuide.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCloseListener(OnClickListener listener) {
        // This close view may be absent from the layout and is looked up on each call; iv_close is
        // used unchecked, so the layout must contain it.
        View frameClose = findViewById(R.id.iv_guide_close);
        if (frameClose != null) {
            frameClose.setOnClickListener(listener);
        }
        mClose.setOnClickListener(listener);
    }

    private TipsContainer mContainer;

    /** The bubble's own inset round its body, added to where it is placed. */
    public int getLeftMargin() {
        return bodyMargins().leftMargin;
    }

    public int getTopMargin() {
        return bodyMargins().topMargin;
    }

    public int getRightMargin() {
        return bodyMargins().rightMargin;
    }

    public int getBottomMargin() {
        return bodyMargins().bottomMargin;
    }

    private MarginLayoutParams bodyMargins() {
        ViewGroup.LayoutParams p = mLineContainer == null ? null : mLineContainer.getLayoutParams();
        // When rl_container is missing or its params carry no margins, a new params object with
        // zero margins is returned, so every getter gives 0.
        return p instanceof MarginLayoutParams ? (MarginLayoutParams) p : new MarginLayoutParams(0, 0);
    }

    /** Shows the one arrow that points at the anchor for the bubble's position. */
    public void setPos(int vertPos, int horizPos) {
        setPosGone();
        View arrow = null;
        // The arrow shown before is hidden first. BELOW picks among the TL, TC and TR arrows by
        // ALIGN_LEFT, ALIGN_RIGHT or any other horizontal position, and ABOVE likewise among BL,
        // BC and BR; otherwise only RIGHT shows LC, and any other pair shows no arrow.
        if (vertPos == Position.VerticalPosition.BELOW) {
            arrow = horizPos == Position.HorizontalPosition.ALIGN_LEFT ? mIvTriangleTL
                    : horizPos == Position.HorizontalPosition.ALIGN_RIGHT ? mIvTriangleTR : mIvTriangleTC;
        } else if (vertPos == Position.VerticalPosition.ABOVE) {
            arrow = horizPos == Position.HorizontalPosition.ALIGN_LEFT ? mIvTriangleBL
                    : horizPos == Position.HorizontalPosition.ALIGN_RIGHT ? mIvTriangleBR : mIvTriangleBC;
        } else if (horizPos == Position.HorizontalPosition.RIGHT) {
            arrow = mIvTriangleLC;
        }
        if (arrow != null) {
            arrow.setVisibility(VISIBLE);
        }
    }

    /** Hides every arrow. */
    public void setPosGone() {
        for (View v : new View[]{mIvTriangleTL, mIvTriangleTC, mIvTriangleTR, mIvTriangleBL, mIvTriangleBC,
                mIvTriangleBR, mIvTriangleLC}) {
            // Each arrow is found by id and may be missing, so nulls are skipped.
            if (v != null) {
                v.setVisibility(GONE);
            }
        }
    }

    /** The container the bubble is shown in; closing the bubble clears it. */
    public void attachContainer(TipsContainer container) {
        mContainer = container;
        // Replaces any close listener set before; a tap clears the whole container, taking away
        // every bubble in it and the container itself, not only this one.
        setmRemoveListener(v -> {
            if (mContainer != null) {
                mContainer.clear();
            }
        });
    }

    /** What the close button does. */
    public void setmRemoveListener(OnClickListener listener) {
        setCloseListener(listener);
    }

    public void updateContent(CharSequence content) {
        // Same routing as setMoreLineTips, but the CharSequence is set as is, so styled text keeps
        // its spans; the line-break check runs on its toString.
        boolean oneLine = content != null && content.length() <= 20 && !content.toString().contains("\n");
        mOneLine.setText(oneLine ? content : null);
        mOneLine.setVisibility(oneLine ? VISIBLE : GONE);
        mMoreLine.setText(oneLine ? null : content);
        mMoreLine.setVisibility(oneLine || TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    /** Fades the bubble in. */
    public void showEnterAnim() {
        // Starts from fully transparent, so the fade runs from nothing even if the bubble was
        // shown before.
        setAlpha(0f);
        animate().alpha(1f).setDuration(200).start();
    }
}
