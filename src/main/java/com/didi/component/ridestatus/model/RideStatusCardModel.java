/*
 * Wraps an OptimizeRideStatusView together with the XPanelMessageItem that hosts its view, so
 * callers set texts, background colour, icon and close button through one object. Title and
 * content strings are also cached here so they can be read back later.
 */
package com.didi.component.ridestatus.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.component.ridestatus.view.OptimizeRideStatusView;
import com.didichuxing.xpanel.message.XPanelMessageItem;

public class RideStatusCardModel {

    protected OptimizeRideStatusView view;
    private XPanelMessageItem item;

    private String titleText = null;
    private String contentText = null;

    public RideStatusCardModel(Context context, OpRideStatusViewType viewType) {
        view = new OptimizeRideStatusView(context, viewType);
        // Icon cards pass 2 to the message item and every other view type passes 1; the same view
        // instance backs both objects.
        if (viewType == OpRideStatusViewType.WITH_ICON) {
            item = new XPanelMessageItem(view.getView(), 2);
        } else {
            item = new XPanelMessageItem(view.getView(), 1);
        }
    }

    public OptimizeRideStatusView getView() {
        return view;
    }

    public XPanelMessageItem getItem() {
        return item;
    }

    public void setTitleText(String title) {
        this.titleText = title;
        view.setTitleText(title);
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String content) {
        // Empty content is ignored, so the previous text and cached value stay; titles have no
        // such guard.
        if (!TextUtils.isEmpty(content)) {
            this.contentText = content;
            view.setContentText(content);
        }
    }

    public void setBackgroudColor(String color) {
        view.setBackgroudColor(color);
    }

    public void setIconUrl(String url) {
        view.setEnhanceIconViewUrl(url);
    }

    public void setCloseViewVisibility(boolean isVisible) {
        // Hiding uses INVISIBLE, not GONE, so the close button keeps its space in the layout.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        view.setCloseViewVisibility(visibility);
    }

    /**
     * 点击关闭按钮的回调
     */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        view.setOnCloseClickListener(listener);
    }

}
