// Stand-in for the maker's card-panel SDK (xpanel): the strip of messages above the cards, newest first.
package com.didichuxing.xpanel.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class XPanelMessageLayout {
    /** Whether messages switch with the common animation (the first child moves, not the strip). */
    static boolean sIsCurrentCommonSwitch;

    private final LinearLayout view;
    private final List<XPanelMessageItem> items = new ArrayList<>();

    public XPanelMessageLayout(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public void addMessageItem(XPanelMessageItem item) {
        if (item == null || item.getContentView() == null || items.contains(item)) {
            return;
        }
        View content = item.getContentView();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        items.add(0, item);
        view.addView(content, 0);
        view.setVisibility(View.VISIBLE);
    }

    public void removeMessageItem(XPanelMessageItem item) {
        if (item == null || !items.remove(item)) {
            return;
        }
        view.removeView(item.getContentView());
        if (items.isEmpty()) {
            view.setVisibility(View.GONE);
        }
    }

    public List<XPanelMessageItem> getItems() {
        return new ArrayList<>(items);
    }
}
