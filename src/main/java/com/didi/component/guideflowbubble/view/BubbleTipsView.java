/*
 * Shows a floating tip bubble with an icon, a title, a subtitle, a close button and a triangle
 * pointer beneath, placed over an anchor inside a host ViewGroup. show() copies the anchor
 * geometry from the data, removes any other bubble of this class from the host, adds itself hidden
 * and registers a one-shot global layout listener. Once the bubble is measured, that listener sets
 * its position and the pointer's offset, then decides visibility. onDragOffset() shifts it as the
 * anchor is dragged and hides it while the anchor is off screen. dismiss() detaches it and reports
 * whether the close button caused the close.
 */
package com.didi.component.guideflowbubble.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.model.GuideFlowBubble;
import com.didi.component.common.util.UIUtils;
import com.didi.component.guideflowbubble.TrackEventUtils;
import com.didi.global.globalgenerickit.utils.OmegaUtils;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class BubbleTipsView extends LinearLayout {
    private ViewGroup mRootView;
    /**
     * Anchor position copied in show(). x is used as the anchor's horizontal centre, since it is
     * offset by half of anchorWidth, and y is where the bubble's bottom edge is placed.
     */
    private int x;
    private int y;
    /**
     * Derived from the item's index among data.size items and used to pick edge alignment instead
     * of centring.
     */
    private boolean isLast = false;
    private boolean isFirst = false;
    private int anchorWidth;
    private int screenWidth;
    private boolean isAlreadyDismiss;
    /**
     * Horizontal translation computed at layout time; drag offsets are added to it rather than to
     * the current translation.
     */
    private int initMoveX;
    /**
     * Guards show() against re-entry and makes a pending layout callback do nothing after
     * dismiss().
     */
    private boolean isShown;
    /**
     * Remembers the off-screen hidden state so drag updates change visibility only on transitions.
     */
    private boolean isGone = false;
    private View mIndicatorView;
    private ImageView mIconIv;
    private TextView mTitleTv;
    private TextView mSubTitleTv;
    private GuideFlowBubble guideFlowBubble;
    private LEGORichInfo.RichInfoClickListener mLinkClickListener;
    /**
     * Reset in show(), set by the close button and reported by the close event in dismiss().
     */
    private boolean mIsCloseButtonClicked = false;

    public BubbleTipsView(Context context, ViewGroup viewGroup) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.mRootView = viewGroup;
        init();
    }

    private ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            try {
                // Unregisters first so positioning runs once per show(), not on every later layout
                // pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!isShown){
                    return;
                }
                // Puts the bubble's bottom edge at the anchor's y, e.g. y=800 with a measured
                // height of 120 gives a translationY of 680.
                setTranslationY(y - getMeasuredHeight());
                // Centres the bubble on x by default, e.g. x=300 with a width of 200 gives 200.
                // The last item instead right-aligns with the anchor, so an anchorWidth of 100
                // gives 300+50-200=150.
                initMoveX = x - getMeasuredWidth() / 2;
                if (x <= 0) {
                    // Anchor at or beyond the left edge: only the first item aligns to its left side
                    if (isFirst) {
                        initMoveX = x - anchorWidth / 2;
                    }
                } else if (x >= screenWidth) {
                    // Anchor at or beyond the right edge: only the last item aligns to its right side
                    if (isLast) {
                        initMoveX = x + anchorWidth / 2 - getMeasuredWidth();
                    }
                } else {
                    // When there is only one item, both flags are true and the last-item alignment
                    // is checked first here.
                    if (isLast) {
                        initMoveX = x + anchorWidth / 2 - getMeasuredWidth();
                    } else if (isFirst) {
                        initMoveX = x - anchorWidth / 2;
                    }
                }
                setTranslationX(initMoveX);
                // Pointer position relative to the bubble's left edge, minus half the pointer's
                // width so its centre sits under x. With x=300 and initMoveX=150, the centre lands
                // at 150.
                int indicatView2Left = x - initMoveX;
                int translationX = indicatView2Left - mIndicatorView.getMeasuredWidth() / 2;
                if (mIndicatorView!=null) {
                    mIndicatorView.setTranslationX(translationX);
                }
                // Initial visibility check with no drag offset; this call sets visibility
                // unconditionally.
                onVisibilityOrGone(true, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void init() {
        // Screen width is read once here and used for the off-screen checks.
        screenWidth = UIUtils.getScreenWidth(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.global_guide_flow_bubble_layout, this, true);
        // Added after the inflated content, so in this vertical layout the 12x5 dp pointer sits
        // below the bubble body.
        mIndicatorView = new TriangleView(getContext());
        LayoutParams indicatorParams = new LayoutParams(getPx(12), getPx(5));
        mIndicatorView.setLayoutParams(indicatorParams);
        addView(mIndicatorView);
        mIconIv = findViewById(R.id.global_bubble_tips_icon);
        mTitleTv = findViewById(R.id.global_bubble_tips_title);
        mSubTitleTv = findViewById(R.id.global_bubble_tips_sub_title);
        findViewById(R.id.global_bubble_tips_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Set before dismiss() so the close event it sends carries the right flag.
                mIsCloseButtonClicked = true;
                TrackEventUtils.trackEvent("gp_carcoop_cancel_ck",guideFlowBubble);
                if (guideFlowBubble.componentConfigBubbleModel != null) {
                    OmegaUtils.trackComponentConfigBannerCK(guideFlowBubble.componentConfigBubbleModel, "normal_bubble_close");
                }
                dismiss();
            }
        });
    }

    private int getPx(int dimensionDip) {
        // Converts dp to pixels, truncating toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimensionDip, getResources().getDisplayMetrics());
    }

    public void show(GuideFlowBubble data) {
        if (data == null){
            return;
        }
        // Stored even when already shown, so a repeated show() updates the tracked data but not
        // the layout or text.
        this.guideFlowBubble = data;
        if (isShown) {
            return;
        }
        isAlreadyDismiss = false;
        // The context must be an Activity; nothing is shown while it is finishing.
        if (((Activity) getContext()).isFinishing()) {
            return;
        }
        // Kept invisible until the layout listener has positioned it, so it never appears at an
        // unpositioned spot.
        setVisibility(View.INVISIBLE);

        if (isAlreadyDismiss) {
            return;
        }
        if (data.componentConfigBubbleModel != null) {
            OmegaUtils.trackComponentConfigBannerSW(data.componentConfigBubbleModel);
        }
        mIsCloseButtonClicked = false;
        this.x = data.x;
        this.y = data.y;
        this.anchorWidth = data.width;
        this.isFirst = data.index == 0;
        this.isLast = data.index == data.size - 1;
        // Removing every bubble of this class, this one included, before adding keeps at most one
        // in the host.
        if (mRootView != null) {
            removeTipsView(mRootView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mRootView.addView(this, params);
        }
        // Removing before adding prevents a double registration when show() runs again after a
        // dismiss.
        getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        getViewTreeObserver().addOnGlobalLayoutListener(mListener);
        requestLayout();
        isShown = true;
        setIcon(mIconIv, data.icon);
        // Without a config model, an empty colour and size 0 leave the TextView's default style.
        setText(mTitleTv, data.title, data.componentConfigBubbleModel != null ? data.componentConfigBubbleModel.titleColor:"",data.componentConfigBubbleModel != null ? data.componentConfigBubbleModel.titleSize : 0);
        setText(mSubTitleTv, data.subTitle, data.componentConfigBubbleModel != null ? data.componentConfigBubbleModel.contentColor : "",data.componentConfigBubbleModel != null ? data.componentConfigBubbleModel.contentSize : 0);

        LEGORichInfo titleRich = data.componentConfigBubbleModel != null ? data.componentConfigBubbleModel.titleRich : null;
        LEGORichInfo subtitleRich = data.componentConfigBubbleModel != null ? data.componentConfigBubbleModel.subTitleRich : null;
        // Non-empty rich content overrides the plain title and forces it visible even when
        // data.title is empty.
        if (titleRich != null && !TextUtils.isEmpty(titleRich.getContent())) {
            mTitleTv.setVisibility(View.VISIBLE);
            titleRich.bindTextView(mTitleTv);
            titleRich.setOnClickListener(mLinkClickListener);
        } else {
            if (TextUtils.isEmpty(data.title)) {
                mTitleTv.setVisibility(View.GONE);
            }
        }

        // Same precedence for the subtitle: rich content wins, otherwise an empty plain subtitle
        // stays hidden.
        if (subtitleRich != null && !TextUtils.isEmpty(subtitleRich.getContent())) {
            mSubTitleTv.setVisibility(View.VISIBLE);
            subtitleRich.bindTextView(mSubTitleTv);
            subtitleRich.setOnClickListener(mLinkClickListener);
        } else {
            if (TextUtils.isEmpty(data.subTitle)) {
                mSubTitleTv.setVisibility(View.GONE);
            }
        }
    }

    public void setOnLinkClickListener(LEGORichInfo.RichInfoClickListener listener) {
        mLinkClickListener = listener;
    }

    public void dismiss() {
        // Uses the actual parent rather than mRootView. A detached bubble returns early and sends
        // no close event.
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent == null) {
            return;
        }
        isAlreadyDismiss = true;
        this.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
        removeTipsView(parent);
        isShown = false;
        TrackEventUtils.trackEvent("gp_diversion_popupClose_ck", guideFlowBubble, mIsCloseButtonClicked);
    }

    public void onDragOffset(int dragStartX, int dragEndX) {
        // The offset is measured from the drag start, e.g. initMoveX=150 and a drag from 400 to
        // 350 gives a translationX of 100.
        int offsetX = dragEndX - dragStartX;
        setTranslationX(initMoveX + offsetX);
        onVisibilityOrGone(false, offsetX);
    }

    private void onVisibilityOrGone(boolean isShow, int dragOffsetX) {
        if (isShow) {
            // The anchor counts as off screen when its right edge, x+anchorWidth/2+offset, is
            // below 0, or its left edge is past screenWidth. For example x=30, a width of 100 and
            // an offset of -90 give -10, which hides the bubble.
            if (x + anchorWidth / 2 + dragOffsetX < 0) {
                isGone = true;
                setVisibility(View.INVISIBLE);
            } else if (x - anchorWidth / 2 + dragOffsetX > screenWidth) {
                isGone = true;
                setVisibility(View.INVISIBLE);
            } else {
                isGone = false;
                setVisibility(View.VISIBLE);
            }
        } else {
            // During a drag, visibility is touched only when the on-screen state flips.
            if (x + anchorWidth / 2 + dragOffsetX < 0) {
                if (!isGone) {
                    setVisibility(View.INVISIBLE);
                    isGone = true;
                }
            } else if (x - anchorWidth / 2 + dragOffsetX > screenWidth) {
                if (!isGone) {
                    setVisibility(View.INVISIBLE);
                    isGone = true;
                }
            } else {
                if (isGone) {
                    setVisibility(View.VISIBLE);
                    isGone = false;
                }
            }
        }
    }

    private void setIcon(ImageView iconIv, String icon) {
        if (iconIv == null) {
            return;
        }
        // The themed drawable serves as both the placeholder and the fallback when loading fails
        // or the URL is empty.
        Drawable errorDrawable = DidiThemeManager.getIns().getResPicker(this.getContext()).getDrawable(R.attr.carpool_newbie_guide_icon);
        Glide.with(getContext()).load(icon).placeholder(errorDrawable).error(errorDrawable).into(iconIv);

    }

    private void setText(TextView textView, String content, String textColor, int size) {
        if (textView == null) {
            return;
        }
        // Empty content hides the view; otherwise the colour and size below are applied on top of
        // the current style.
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(content);
            if (!TextUtils.isEmpty(textColor)) {
                // An unparsable colour string is printed and ignored, so the previous colour
                // stays.
                try {
                    textView.setTextColor(Color.parseColor(textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // setTextSize(float) takes scaled pixels; 0 or a negative size keeps the current size.
            if (size > 0) {
                textView.setTextSize(size);
            }
        }
    }

    // Removes every BubbleTipsView child from the given parent
    private void removeTipsView(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (parent.getChildCount()<=0){
            return;
        }
        // Matches are collected first because removing children inside the index loop would shift
        // indices and skip views.
        List<View> views = new ArrayList<>();
        for (int i=0;i<parent.getChildCount();i++) {
            View view = parent.getChildAt(i);
            if (view instanceof  BubbleTipsView) {
                views.add(view);
            }
        }
        if (views.size() <= 0) {
            return;
        }
        for (View view : views) {
            parent.removeView(view);
        }
    }

    // Sets the maximum width of the title and subtitle
    public void setMaxWidth(int maxWidth) {
        if (mTitleTv != null) {
            mTitleTv.setMaxWidth(maxWidth);
        }
        if (mSubTitleTv != null) {
            mSubTitleTv.setMaxWidth(maxWidth);
        }
    }
}
