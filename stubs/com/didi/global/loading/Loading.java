// Stand-in for the UI kit's loading indicator: a spinner laid over the given view (its parent when the view holds no children) until hidden.
package com.didi.global.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

public final class Loading {

    private static final Map<View, View> SHOWN = new WeakHashMap<>();

    private final Context context;
    private final View anchor;
    private final int sizeDp;

    private Loading(Context context, View anchor, int sizeDp) {
        this.context = context;
        this.anchor = anchor;
        this.sizeDp = sizeDp;
    }

    public static Loading make(Context context, View anchor) {
        return new Loading(context, anchor, 36);
    }

    public static Loading make(Context context, View anchor, LoadingConfig config) {
        return new Loading(context, anchor, 36);
    }

    public static Loading make(Context context, LoadingRenderType type, View anchor, int sizeDp) {
        return new Loading(context, anchor, sizeDp);
    }

    public static Loading make(Context context, LoadingRenderType type, View anchor, boolean mask, int sizeDp) {
        return new Loading(context, anchor, sizeDp);
    }

    public void show() {
        if (anchor == null || SHOWN.containsKey(anchor)) {
            return;
        }
        ViewGroup host = anchor instanceof ViewGroup ? (ViewGroup) anchor
                : anchor.getParent() instanceof ViewGroup ? (ViewGroup) anchor.getParent() : null;
        if (host == null) {
            return;
        }
        int px = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        ProgressBar spinner = new ProgressBar(context);
        FrameLayout layer = new FrameLayout(context);
        layer.addView(spinner, new FrameLayout.LayoutParams(px, px, Gravity.CENTER));
        host.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SHOWN.put(anchor, layer);
    }

    public static boolean isShowing(View anchor) {
        return SHOWN.containsKey(anchor);
    }

    public static void hide(View anchor) {
        View layer = SHOWN.remove(anchor);
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
