/*
 * A tag chip that inflates its own layout into this frame and offers setters for the label's text
 * and colors and for a remote icon image.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavaro.R;

public class VasVerifyTagView extends FrameLayout {

    private TextView mTagTv;
    private ImageView mTagIcon;

    public VasVerifyTagView(Context context) {
        super(context);
        init(context);
    }

    public VasVerifyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VasVerifyTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflation attaches the layout directly to this view, so the text and icon lookups must come
     * after it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.vas_match_tag_item, this, true);
        mTagTv = findViewById(R.id.vas_tag_text);
        mTagIcon = findViewById(R.id.vas_tag_icon);
    }

    /**
     * Glide loads the image from the given string into the icon view and shows the bundled
     * verified-tag drawable while the load is pending.
     */
    public void setIcon(String icon) {
        Glide.with(getContext()).load(icon).placeholder(R.drawable.vas_match_verified_tag_icon).into(mTagIcon);
    }

    public void setText(String text) {
        mTagTv.setText(text);
    }

    public void setTextBackgroundColor(int color) {
        mTagTv.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        mTagTv.setTextColor(color);
    }
}
