/*
 * Compound vertical, horizontally centred view that inflates a layout holding a head image, a
 * name, tips and a status icon with text, and keeps references to them. A level number drives the
 * status row: level 5 shows the satisfied image and text, and any other level shows the
 * unsatisfied pair. The status row is first drawn in onFinishInflate for views inflated from XML.
 * After that, setLevel redraws it only when the level really changes.
 */
package com.didiglobal.vamos.comp.evaluate.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavaro.R;

public class IdentityView extends LinearLayout {

    private ImageView ivHead;
    private ImageView ivStatus;
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvTips;
    /**
     * Starts at 5, so a view created in code keeps the layout's own status row until setLevel is
     * called with a value other than 5.
     */
    private int mLevel = 5;

    public IdentityView(Context context) {
        super(context);
        init();
    }

    public IdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IdentityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by every constructor, so the child references are set before any setter can run.
     */
    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.vas_evaluate_identity_view, this, true);
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Draws the status that matches the current level once the XML children exist.
        doSetState(mLevel);
    }

    public void setFocus(){
        tvStatus.setFocusable(true);
        // Makes the status text focusable and sends a hover-enter event, so accessibility services
        // move to and read it.
        tvStatus.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }

    public void setHead(int resId){
        ivHead.setImageResource(resId);
    }

    public void setHead(String head){
        // Glide loads the image from the given string asynchronously into the head image.
        Glide.with(getContext()).load(head).into(ivHead);
    }

    public void setLevel(int level){
        // Skips the redraw when the level is unchanged, for example calling setLevel(5) right
        // after creation does nothing.
        if(mLevel != level) {
            mLevel = level;
            doSetState(level);
        }
    }

    public void setName(String name){
        // Null or empty names are ignored, so the previous text stays visible instead of being
        // cleared.
        if(TextUtils.isEmpty(name))return;
        tvName.setText(name);
    }

    public void setTips(String tips){
        // As with the name, an empty tip keeps the current text; hideTipsView is the only way
        // shown here to remove it.
        if(TextUtils.isEmpty(tips))return;
        tvTips.setText(tips);
    }

    public void hideTipsView() {
        tvTips.setVisibility(View.GONE);
    }

    private void doSetState(int level){
        // Only exactly 5 counts as satisfied; 4, 0 or negative levels all show the unsatisfied
        // icon and text.
        if(level == 5){
            ivStatus.setImageResource(R.drawable.global_evaluate_btn_satisfaction);
            tvStatus.setText(R.string.oc_evaluate_satisfied);
        }else {
            ivStatus.setImageResource(R.drawable.global_evaluate_btn_unsatisfaction);
            tvStatus.setText(R.string.oc_evaluate_unsatisfied);
        }
    }
}
