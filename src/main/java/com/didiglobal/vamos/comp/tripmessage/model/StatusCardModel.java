/*
 * Builds one OptimizeVasStatusView for a style and wraps that view's root in an XPanelMessageItem,
 * so the item can be published to the panel. Text, colour, icon and close button are then set
 * through this model. Title and content are mirrored in fields so they can be read back later.
 */
package com.didiglobal.vamos.comp.tripmessage.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didichuxing.xpanel.message.XPanelMessageItem;
import com.didiglobal.vamos.comp.tripmessage.view.OptimizeVasStatusView;

/**
 * 新卡片模型
 */
public class StatusCardModel {

    private XPanelMessageItem item;

    private String titleText = null;

    private String contentText = null;

    protected OptimizeVasStatusView view;

    public StatusCardModel(Context context, OpStatusViewType type) {
        view = new OptimizeVasStatusView(context, type);
        if (type == OpStatusViewType.IMPORTANT) {
            // IMPORTANT is the only style that gives the item 2 as its second argument; both
            // normal styles give 1.
            item = new XPanelMessageItem(view.getView(), 2);
        } else {
            item = new XPanelMessageItem(view.getView(), 1);
        }
    }

    public OptimizeVasStatusView getView() {
        return view;
    }

    public XPanelMessageItem getItem() {
        return item;
    }

    public void setTitleText(String msg) {
        // Unlike content, the title has no emptiness guard, so null or "" is stored and forwarded
        // as is.
        titleText = msg;
        view.setTitleText(msg);
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String msg) {
        // Null or empty content is ignored, so the earlier content text stays both in the field
        // and in the view.
        if (!TextUtils.isEmpty(msg)) {
            contentText = msg;
            view.setContentText(msg);
        }
    }

    public void setBackgroundColor(String bgColor) {
        view.setBackgroundColor(bgColor);
    }

    public void setIconUrl(String url) {
        view.setEnhanceIconViewUrl(url);
    }

    public void setCloseViewVisibility(boolean isVisible) {
        // Hiding uses INVISIBLE rather than GONE, so the close button keeps its space in the
        // layout.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        view.setCloseViewVisibility(visibility);
    }

    public void setOnCloseClickListener(View.OnClickListener closeClickListener) {
        view.setOnCloseClickListener(closeClickListener);
    }
}
