package com.didi.sdk.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The banner under the title bar that shows while the network is down.
 */
public class NetWorkTitleBar extends TextView {

    public interface OnViewVisibilityChangeListener {
        void onNetWorkStateChanged(View view);
    }

    private OnViewVisibilityChangeListener listener;

    public NetWorkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewVisibilityChangeListener(OnViewVisibilityChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the banner when there is no connected network, hides it otherwise. */
    public void refreshOnResume() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        int visibility = info != null && info.isConnected() ? View.GONE : View.VISIBLE;
        if (visibility != getVisibility()) {
            setVisibility(visibility);
            if (listener != null) {
                listener.onNetWorkStateChanged(this);
            }
        }
    }
}
