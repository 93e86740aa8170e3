/*
 * Builds a bottom popup from the driver info in the form store, read once at construction, so
 * later changes to the store do not reach the popup. The close and confirm buttons share one click
 * handler. It dismisses the window first and then passes the pressed view to the listener, which
 * can tell the choice apart by the view's id. show does nothing until the anchor is attached to a
 * window.
 */
package com.didi.component.openride.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.component.business.data.form.FormStore;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

/**
 * Shows the driver that the open-ride code belongs to (from the form) over the page, for the
 * passenger to confirm ("yes, this is my car") or reject (close). Either button closes it and is
 * passed to the listener.
 */
public class OpenRideDriverInfoPopWin {

    private final View mAnchor;
    private final PopupWindow mWindow;
    private View.OnClickListener mListener;

    public OpenRideDriverInfoPopWin(Context context, View anchor) {
        mAnchor = anchor;
        View content = LayoutInflater.from(context).inflate(R.layout.global_openride_driver_info_pop, null);
        // Without driver info, the three fields keep the layout's own texts.
        PinCodeInfoResult driver = FormStore.getInstance().getDriverInfo();
        if (driver != null) {
            ((TextView) content.findViewById(R.id.g_driver_info_pop_name)).setText(driver.driverName);
            ((TextView) content.findViewById(R.id.g_driver_info_pop_car)).setText(driver.carTitle);
            ((TextView) content.findViewById(R.id.g_driver_info_pop_plate)).setText(driver.licenseNum);
        }
        // Full width, content height and focusable, so the popup takes key input such as back.
        mWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener already sees isShowing as
                // false.
                mWindow.dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        };
        content.findViewById(R.id.g_driver_info_pop_close).setOnClickListener(click);
        content.findViewById(R.id.g_driver_info_pop_confirm).setOnClickListener(click);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void show() {
        // A null window token means the anchor is not attached yet, and showAtLocation would fail
        // in that case, so the call is skipped.
        if (mAnchor != null && mAnchor.getWindowToken() != null) {
            // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the anchor's
            // window.
            mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public View getContentView() {
        return mWindow.getContentView();
    }
}
