/*
 * Small badge view built from a text label and an image; the image can be loaded from a URL and
 * tagged with an md5 string. When that string is non-empty, canGoneByClick returns true so callers
 * can hide the badge on tap and keep the md5 to identify it. Every setter checks for null child
 * views before using them.
 */
package com.didi.sdk.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavaro.R;

public class RedPointView extends RelativeLayout {
    private TextView tv_redpoint;
    private ImageView iv_redpoint;
    /**
     * True only after setDrawable has received a non-empty md5.
     */
    private boolean canGoneByClick = false;
    private String md5="";

    public RedPointView(Context context) {
        super(context);
        initView();
    }

    /**
     * Unlike the one-argument constructor, this constructor and the next one do not call initView,
     * so the child views stay null, the setters do nothing and getRedPointVisibility reports GONE.
     */
    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.top_item_redpoint_layout, this);
        RelativeLayout rl_redpoint = (RelativeLayout) root.findViewById(R.id.rl_redpoint);
        tv_redpoint = (TextView) rl_redpoint.findViewById(R.id.tv_redpoint);
        iv_redpoint = (ImageView) rl_redpoint.findViewById(R.id.iv_redpoint);
    }

    public void setText(String text) {
        if (tv_redpoint != null) {
            tv_redpoint.setText(text);
        }
    }

    public void setTextColor(int color) {
        if (tv_redpoint != null) {
            tv_redpoint.setTextColor(color);
        }
    }

    public void setTypeface(Typeface typeface) {
        if (tv_redpoint != null) {
            tv_redpoint.setTypeface(typeface);
        }
    }

    /**
     * Makes the image visible, loads the URL into it with Glide and records the md5; an empty or
     * null md5 stops the badge from being hidden on click.
     */
    public void setDrawable(String icon_url,String md5) {
        if (iv_redpoint != null && getContext()!=null) {
            iv_redpoint.setVisibility(VISIBLE);
            Glide.with(getContext()).load(icon_url).into(iv_redpoint);
            this.md5=md5;
            if(TextUtils.isEmpty(md5)){
                canGoneByClick=false;
            }else{
                canGoneByClick=true;
            }
        }
    }
    public void setRedPointVisibility(int Visibility) {
        if (iv_redpoint != null) {
            iv_redpoint.setVisibility(Visibility);
        }
    }
    public String getMd5() {
       return md5;
    }
    /**
     * Reports GONE when the image view was never inflated, so callers treat a badge without views
     * as hidden.
     */
    public int getRedPointVisibility() {
        if (iv_redpoint != null) {
            return iv_redpoint.getVisibility();
        }
       return View.GONE;
    }
    public boolean canGoneByClick() {
       return canGoneByClick;
    }
}
