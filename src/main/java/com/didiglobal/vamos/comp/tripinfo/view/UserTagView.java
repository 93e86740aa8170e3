/*
 * Flexbox view that shows user tags, each as a text label with a 16dp icon loaded from a URL.
 * setData adds the tag views directly to the flexbox, which wraps them, and their icons arrive
 * later from Glide.
 */
package com.didiglobal.vamos.comp.tripinfo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.tripinfo.model.UserTag;
import com.google.android.flexbox.FlexboxLayout;
import com.quavaro.R;

import java.util.ArrayList;

public class UserTagView extends FlexboxLayout {

    Context mContext;

    public UserTagView(Context context) {
        this(context, null);
    }

    public UserTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public UserTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(ArrayList<UserTag> tags) {
        // A null or empty list returns without touching existing children. Otherwise new tags are
        // added after any views already present.
        if (tags == null || tags.size() == 0) {
            return;
        }
        for (UserTag tag : tags) {
            // Because the root is null, the tag layout's own layout_ attributes are ignored, and
            // addView applies default layout params.
            View userTagUI = View.inflate(mContext, R.layout.vas_user_tag, null);
            TextView tvContent = userTagUI.findViewById(R.id.tv_content);
            tvContent.setText(tag.title);
            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // setCompoundDrawables draws the drawable at the bounds it already has, so
                    // they are forced to a 16dp square here before it becomes the left drawable.
                    resource.setBounds(0, 0, OasUIUtil.dip2px(mContext, 16.0F), OasUIUtil.dip2px(mContext, 16.0F));
                    tvContent.setCompoundDrawables(resource, null, null, null);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

            };
            // Glide ties the request to mContext's lifecycle. The view is added right away, so the
            // label shows its text before its icon arrives.
            Glide.with(mContext).load(tag.iconUrl).into(target);
            addView(userTagUI);
        }
    }
}
