/*
 * Displays one sidebar row with an icon, a label, a red dot, a fire marker and a promotion text.
 * createView inflates the row, caches its views and registers this view as the click listener, so
 * it must run before the setters. The icon comes from a web URL through Glide or from a drawable
 * named in an android.resource URI. A bitmap can be shown first and then replaced by the URL.
 */
package com.didi.sdk.sidebar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.quavaro.R;

public class SideBarItemView extends ComponentView {
    private ImageView icon;
    private TextView textView;
    private ImageView redDot;
    private ImageView fireTorch;
    private TextView tvHotActivity;

    public SideBarItemView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.slidebar_item, null);
        icon = itemView.findViewById(R.id.item_icon);
        textView = itemView.findViewById(R.id.item_content);
        redDot = itemView.findViewById(R.id.redDot);
        fireTorch = itemView.findViewById(R.id.fireToch);
        tvHotActivity = itemView.findViewById(R.id.tv_hot_activity);
        itemView.setOnClickListener(this);
        return itemView;
    }

    @Override
    public void setName(String text) {
        // The base class receives the name before the label text is set.
        super.setName(text);
        textView.setText(text);
    }

    public void setIcon(String url) {
        if (TextUtils.isEmpty(url)) return;
        //网络图片
        if (url.startsWith("http://") || url.startsWith("https://")) {
            RequestBuilder requestBuilder = Glide.with(context).load(url);
            ((RequestBuilder) requestBuilder.placeholder(context.getResources().getDrawable(R.drawable.sidebar_icon_default))
                    ).into(icon);
        } else if (url.startsWith("android.resource")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host != null && !host.startsWith("sidebar")) {
                host = "sidebar_" + host;
            }
            // getIdentifier returns 0 when no drawable of that name exists.
            int mResourceId = context.getResources().getIdentifier(host, "drawable",
                    context.getPackageName());
            icon.setImageResource(mResourceId);
        }
    }

    public void setDiscountMsg(String msg) {
        // Null or empty text hides the promotion label instead of showing it blank.
        if (!TextUtils.isEmpty(msg)) {
            tvHotActivity.setVisibility(View.VISIBLE);
            tvHotActivity.setText(msg);
        } else {
            tvHotActivity.setVisibility(View.GONE);
        }
    }

    public void setIcon(String url, Bitmap iconBitmap) {
        // The bitmap shows at once. A web URL then replaces it when loaded, while an empty URL
        // leaves the bitmap in place.
        icon.setImageBitmap(iconBitmap);
        setIcon(url);
    }

    public void setMessageRedot(String url) {

    }

    public void setRedDotVisibility(int visibility) {
        redDot.setVisibility(visibility);
    }

    public int getRedDotVisibility() {
        return redDot.getVisibility();
    }

    public void setFireTorchVisibility(int v) {
        fireTorch.setVisibility(v);
    }

}
