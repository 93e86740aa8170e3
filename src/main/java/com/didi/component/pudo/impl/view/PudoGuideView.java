/*
 * A LinearLayout that inflates the guide layout into itself and exposes setters for its title,
 * subtitle, tap listener, stored link and image. Each text setter hides its TextView when given
 * null or an empty string, so no blank row is left. The link string is only held for callers to
 * read back through getLink. setClickUrl loads an image URL into the link button with Glide.
 */
package com.didi.component.pudo.impl.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavaro.R;

/**
 * 引导弹窗
 */
public class PudoGuideView extends LinearLayout {

    private View mRootView;
    private Context mContext;
    private TextView mTitle;
    private TextView mSubTitle;
    private ImageView mLinkButton;
    private String mLink;

    public PudoGuideView(Context context) {
        super(context);
        initViews(context);
    }

    public PudoGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PudoGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        // attachToRoot is true, so the returned root is this view, and the lookups below search
        // inside it.
        mRootView = LayoutInflater.from(context).inflate(R.layout.global_pudo_guide_layout, this, true);
        mTitle = (TextView) mRootView.findViewById(R.id.pudo_guide_title);
        mSubTitle = (TextView) mRootView.findViewById(R.id.pudo_guide_sub_title);
        mLinkButton = (ImageView) mRootView.findViewById(R.id.pudo_guide_link_button);
    }



    /**
     * 设置引导跳转
     */
    public void setListener(View.OnClickListener l) {
        // The listener is set on the whole view, not on the link button, so a tap anywhere on the
        // guide triggers it.
        setOnClickListener(l);
    }

    /**
     * update onService Guide message.
     */
    public void setTitle(String title) {
        if (null != mTitle) {
            // A null or empty title hides the TextView instead of showing an empty line.
            if (TextUtils.isEmpty(title)) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(title);
            }
        }
    }

    /**
     * update onService Guide message.
     */
    public void setSubTitle(String title) {
        if (null != mSubTitle) {
            if (TextUtils.isEmpty(title)) {
                mSubTitle.setVisibility(View.GONE);
            } else {
                mSubTitle.setVisibility(View.VISIBLE);
                mSubTitle.setText(title);
            }
        }
    }


    /**
     * The URL is only stored; nothing in this class opens or uses it.
     */
    public void setLink(String url) {
        mLink = url;
    }

    public String getLink() {
        return mLink;
    }


    public void setClickUrl(String url) {
        // The placeholder drawable is shown in the button until the bitmap finishes loading, and
        // it stays if the load never completes.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.real_pic_placeholder)
                .into(mLinkButton);
    }
}
