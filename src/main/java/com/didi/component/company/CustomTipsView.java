/*
 * Restyles the inherited tips bubble once it is built: single-line mode is turned off, the bubble
 * background and all six triangle images get shared drawables, and the guide image, text block,
 * container and two-line text view get new margins and sizes. The close control inside the guide
 * frame is shown and the standalone close control is hidden. All of this happens in init, which
 * only the Context constructor calls, so views built through the attribute constructors keep the
 * inherited setup.
 */
package com.didi.component.company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.component.common.util.UIUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.tips.TipsView;
import com.quavaro.R;

public class CustomTipsView extends TipsView {

    public CustomTipsView(Context context) {
        super(context);
        init();
    }

    public CustomTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init() {
        setSingleLine(false);
        // mLineContainer, the triangle views and mIvGuide are inherited from TipsView, so init can
        // only run after the super constructor has set them.
        mLineContainer.setBackgroundResource(R.drawable.global_tips_bg_shape);

        ((ImageView) mIvTriangleBC).setImageResource(R.drawable.global_tips_triangle_below_bg);
        ((ImageView) mIvTriangleBR).setImageResource(R.drawable.global_tips_triangle_below_bg);
        ((ImageView) mIvTriangleBL).setImageResource(R.drawable.global_tips_triangle_below_bg);
        ((ImageView) mIvTriangleTC).setImageResource(R.drawable.global_tips_triangle_below_bg);
        ((ImageView) mIvTriangleTR).setImageResource(R.drawable.global_tips_triangle_below_bg);
        ((ImageView) mIvTriangleTL).setImageResource(R.drawable.global_tips_triangle_below_bg);

        // The cast needs mIvGuide to sit inside a RelativeLayout; under any other parent the
        // params are a different class and the cast throws.
        RelativeLayout.LayoutParams guideParam = (RelativeLayout.LayoutParams) mIvGuide.getLayoutParams();
        guideParam.rightMargin = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.ms_7dp);
        guideParam.width = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.im_30_dp);
        guideParam.height = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.im_16_dp);
        mIvGuide.setLayoutParams(guideParam);

        ViewGroup rl_text = (ViewGroup) findViewById(R.id.rl_text);
        RelativeLayout.LayoutParams textParam = (RelativeLayout.LayoutParams) rl_text.getLayoutParams();
        textParam.topMargin = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.ms_7dp);
        textParam.bottomMargin = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.ms_7dp);
        // CENTER_VERTICAL is added to any rules rl_text already has, and the equal top and bottom
        // margins keep the text centred in the bubble.
        textParam.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_text.setLayoutParams(textParam);

        ViewGroup rl_container = (ViewGroup) findViewById(R.id.rl_container);
        FrameLayout.LayoutParams containerParam = (FrameLayout.LayoutParams) rl_container.getLayoutParams();
        containerParam.leftMargin = ResourcesHelper.getDimensionPixelSize(getContext(), R.dimen.ms_9dp);
        // Only the left margin is kept; the other three are set to zero, which clears any spacing
        // the layout gave the container.
        containerParam.rightMargin = 0;
        containerParam.topMargin = 0;
        containerParam.bottomMargin = 0;
        rl_container.setLayoutParams(containerParam);

        TextView textView = (TextView)findViewById(R.id.tv_tips_content_2_line);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // The 150 is in dp, so at density 2.0 it becomes 300 pixels; with single-line mode off,
        // text longer than this fixed width wraps onto more lines.
        layoutParams.width = UIUtils.dip2pxInt(getContext(), 150);
        textView.setLayoutParams(layoutParams);


        // Both close lookups expect their ids in the inflated layout; if an id is absent
        // findViewById returns null and the setVisibility call throws.
        View mIvGuideClose = findViewById(R.id.iv_guide_frame_close);
        mIvGuideClose.setVisibility(View.VISIBLE);

        View mIvClose = findViewById(R.id.iv_close);
        mIvClose.setVisibility(View.GONE);
    }

}
