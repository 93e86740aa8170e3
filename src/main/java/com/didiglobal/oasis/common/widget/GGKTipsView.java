/*
 * Restyles the inherited TipsView layout. When built in code, init() swaps in this package's tip
 * background and triangle drawables, sets margins and sizes in dp through ViewUtils.dip2px, shows
 * the framed close icon and hides iv_close, and tightens the spacing of the three text views.
 * setMoreLineMaxWith caps the width of the multi-line text and looks that view up itself if init()
 * never cached it. resetRLContainer and resetRLContainerMarginLeft both rewrite rl_container's
 * margins and differ only in the left margin (2dp versus 10dp), so whichever runs last wins.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.view.tips.TipsView;
import com.didiglobal.oasis.common.utils.ViewUtils;
import com.quavaro.R;

public class GGKTipsView extends TipsView {

    /**
     * Cached by init() for setMoreLineMaxWith; it stays null under the XML constructors until that
     * method looks it up.
     */
    private TextView tvTipsMoreLine;

    /**
     * Only this constructor runs init(). Views inflated from XML keep the TipsView look.
     */
    public GGKTipsView(Context context) {
        super(context);
        init();
    }

    public GGKTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GGKTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public GGKTipsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }


    /**
     * 设置多行Tips宽度
     * @param maxWidth
     */
    public void setMoreLineMaxWith(int maxWidth){
        // Looked up here when init() did not run, since tvTipsMoreLine is otherwise assigned there.
        if (tvTipsMoreLine == null) {
            tvTipsMoreLine = findViewById(R.id.tv_tips_content_more_line);
        }
        // maxWidth is in pixels, as TextView.setMaxWidth takes it, so a dp value must be converted
        // first, for example with ViewUtils.dip2px.
        tvTipsMoreLine.setMaxWidth(maxWidth);
    }

    private void init(){
        // Each cast below assumes the parent type the inherited layout gives that view; moving a
        // view into a different kind of container makes its cast throw ClassCastException.
        mLineContainer.setBackgroundResource(R.drawable.vas_tips_bg_shape);
        FrameLayout.LayoutParams lineContainerLp = (FrameLayout.LayoutParams) mLineContainer.getLayoutParams();
        // 9dp on each side, converted to pixels for the current display density.
        lineContainerLp.leftMargin = ViewUtils.dip2px(getContext(), 9);
        lineContainerLp.rightMargin = ViewUtils.dip2px(getContext(), 9);
        ((ImageView)mIvTriangleBC).setImageResource(R.drawable.vas_tips_triangle_below_bg);
        ((ImageView)mIvTriangleBR).setImageResource(R.drawable.vas_tips_triangle_below_bg);
        // mIvTriangleBR and mIvTriangleTR get a 25dp right margin and mIvTriangleBL and
        // mIvTriangleTL a 25dp left margin; the remaining triangles keep the margins TipsView gave
        // them.
        FrameLayout.LayoutParams ivTriangleBRLp = ((FrameLayout.LayoutParams)mIvTriangleBR.getLayoutParams());
        ivTriangleBRLp.rightMargin = ViewUtils.dip2px(getContext(), 25);
        mIvTriangleBR.setLayoutParams(ivTriangleBRLp);
        ((ImageView)mIvTriangleBL).setImageResource(R.drawable.vas_tips_triangle_below_bg);
        FrameLayout.LayoutParams ivTriangleBLLp = ((FrameLayout.LayoutParams)mIvTriangleBL.getLayoutParams());
        ivTriangleBLLp.leftMargin = ViewUtils.dip2px(getContext(), 25);
        mIvTriangleBL.setLayoutParams(ivTriangleBLLp);
        ((ImageView)mIvTriangleTC).setImageResource(R.drawable.vas_tips_triangle_below_bg);
        ((ImageView)mIvTriangleTR).setImageResource(R.drawable.vas_tips_triangle_below_bg);
        FrameLayout.LayoutParams ivTriangleTRLp = ((FrameLayout.LayoutParams)mIvTriangleTR.getLayoutParams());
        ivTriangleTRLp.rightMargin = ViewUtils.dip2px(getContext(), 25);
        mIvTriangleTR.setLayoutParams(ivTriangleTRLp);
        ((ImageView)mIvTriangleTL).setImageResource(R.drawable.vas_tips_triangle_below_bg);
        FrameLayout.LayoutParams ivTriangleTLLp = ((FrameLayout.LayoutParams)mIvTriangleTL.getLayoutParams());
        ivTriangleTLLp.leftMargin = ViewUtils.dip2px(getContext(), 25);
        mIvTriangleTL.setLayoutParams(ivTriangleTLLp);
        ((ImageView)mIvTriangleLC).setImageResource(R.drawable.vas_tips_triangle_below_bg);

        // The guide image becomes a fixed 36dp square with 2dp on each side, the same size as the
        // close frame set up below.
        RelativeLayout.LayoutParams ivGuideLp = (RelativeLayout.LayoutParams) mIvGuide.getLayoutParams();
        ivGuideLp.leftMargin = ViewUtils.dip2px(getContext(), 2);
        ivGuideLp.rightMargin = ViewUtils.dip2px(getContext(), 2);
        ivGuideLp.width = ViewUtils.dip2px(getContext(), 36);
        ivGuideLp.height = ViewUtils.dip2px(getContext(), 36);
        mIvGuide.setLayoutParams(ivGuideLp);
        ViewGroup textContainer = findViewById(R.id.rl_text);
        // Container padding is zeroed and the block is centred vertically, so vertical spacing
        // comes from the 10dp text margins set below.
        textContainer.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams textContainerLp = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        textContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        textContainer.setLayoutParams(textContainerLp);

        // This overridable method runs during construction, so a subclass override executes before
        // that subclass's own fields are initialised.
        resetRLContainer();
        // The framed close icon takes the place of iv_close, which is hidden at the end of this
        // block; zero left margin plus centre gravity puts the icon in the middle of a 36dp
        // square.
        ViewGroup frame = findViewById(R.id.iv_guide_frame_close);
        frame.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams frameLp = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        frameLp.width = ViewUtils.dip2px(getContext(), 36);
        frameLp.height = ViewUtils.dip2px(getContext(), 36);
        frameLp.leftMargin = 0;
        frame.setLayoutParams(frameLp);
        ImageView closeIv = findViewById(R.id.iv_guide_close);
        FrameLayout.LayoutParams closeLp = (FrameLayout.LayoutParams) closeIv.getLayoutParams();
        closeLp.gravity = Gravity.CENTER;
        closeIv.setLayoutParams(closeLp);
        findViewById(R.id.iv_close).setVisibility(GONE);

        // All three text views get the same 10dp top and bottom margins and drop font padding, so
        // their spacing matches.
        TextView tvTipsLine1 = findViewById(R.id.tv_tips_content_1_line);
        RelativeLayout.LayoutParams tvTipsLine1Lp = (RelativeLayout.LayoutParams) tvTipsLine1.getLayoutParams();
        tvTipsLine1Lp.topMargin = ViewUtils.dip2px(getContext(),10);
        tvTipsLine1Lp.bottomMargin = ViewUtils.dip2px(getContext(),10);
        tvTipsLine1.setIncludeFontPadding(false);
        tvTipsLine1.setLayoutParams(tvTipsLine1Lp);

        TextView tvTipsLine2 =  findViewById(R.id.tv_tips_content_2_line);
        RelativeLayout.LayoutParams tvTipsLine2Lp = (RelativeLayout.LayoutParams) tvTipsLine2.getLayoutParams();
        tvTipsLine2Lp.topMargin = ViewUtils.dip2px(getContext(),10);
        tvTipsLine2Lp.bottomMargin = ViewUtils.dip2px(getContext(),10);
        tvTipsLine2.setIncludeFontPadding(false);
        tvTipsLine2.setLayoutParams(tvTipsLine2Lp);

        // Assigning the field here is what lets setMoreLineMaxWith skip its own lookup.
        tvTipsMoreLine = findViewById(R.id.tv_tips_content_more_line);
        RelativeLayout.LayoutParams tvTipsMoreLineLp = (RelativeLayout.LayoutParams) tvTipsMoreLine.getLayoutParams();
        tvTipsMoreLineLp.topMargin = ViewUtils.dip2px(getContext(),10);
        tvTipsMoreLineLp.bottomMargin = ViewUtils.dip2px(getContext(),10);
        tvTipsMoreLine.setIncludeFontPadding(false);
        tvTipsMoreLine.setLayoutParams(tvTipsMoreLineLp);
    }

    /**
     * Sets a 2dp left margin and clears the other three; resetRLContainerMarginLeft does the same
     * with 10dp, so each undoes the other.
     */
    protected void resetRLContainer(){
        ViewGroup container = findViewById(R.id.rl_container);
        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerLp.leftMargin = ViewUtils.dip2px(getContext(), 2);
        containerLp.rightMargin = 0;
        containerLp.topMargin = 0;
        containerLp.bottomMargin = 0;
        container.setLayoutParams(containerLp);
    }

    /**
     * Public, so callers can widen the left inset after construction.
     */
    public void resetRLContainerMarginLeft(){
        ViewGroup container = findViewById(R.id.rl_container);
        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) container.getLayoutParams();
        containerLp.leftMargin = ViewUtils.dip2px(getContext(), 10);
        containerLp.rightMargin = 0;
        containerLp.topMargin = 0;
        containerLp.bottomMargin = 0;
        container.setLayoutParams(containerLp);
    }

}
