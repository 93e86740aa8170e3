/*
 * Builds a full-width popup pinned to the bottom of the anchor's window and hands its two buttons
 * to a listener. The constructor does all inflating, text and wiring, so the texts are fixed for
 * the life of the object. The listener is read only when a click happens, so setOnClickListener
 * may come after construction, and even after show. show is the only way the popup appears; it
 * does nothing until the anchor is attached to a window.
 */
package com.didi.component.openride.widget;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavaro.R;

/**
 * The open-ride guide over the page: type 1 explains the open ride (its button goes on to the
 * code scan), type 2 asks for a card to be bound first (its button starts card binding). Either
 * button closes it and is passed to the listener.
 */
public class OpenRideIntroPopWin {

    public static final int TYPE_OPEN_RIDE_GUIDE = 1;
    public static final int TYPE_BIND_CARD_GUIDE = 2;

    /** The guide's two buttons. */
    public interface OnBtnClickListener {
        void btnClick();

        void closeBtnClick();
    }

    private final View mAnchor;
    private final PopupWindow mWindow;
    private OnBtnClickListener mListener;

    public OpenRideIntroPopWin(Context context, View anchor, int type) {
        mAnchor = anchor;
        View content = LayoutInflater.from(context).inflate(R.layout.global_openride_intro_pop, null);
        // Any type other than 1 gets the bind-card texts, so 2 and unknown values look the same.
        boolean guide = type == TYPE_OPEN_RIDE_GUIDE;
        ((TextView) content.findViewById(R.id.g_intro_pop_detail)).setText(Html.fromHtml(context.getString(
                guide ? R.string.global_open_ride_guide_detail : R.string.global_bind_card_guide_detail)));
        ((TextView) content.findViewById(R.id.g_intro_pop_btn)).setText(
                guide ? R.string.global_open_ride_guide_btn : R.string.global_bind_card_guide_btn);
        // The last argument makes the popup focusable, so it takes key input such as back while
        // shown.
        mWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.g_intro_pop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, so the listener always sees the popup
                // closed.
                mWindow.dismiss();
                if (mListener != null) {
                    mListener.btnClick();
                }
            }
        });
        content.findViewById(R.id.g_intro_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
                if (mListener != null) {
                    mListener.closeBtnClick();
                }
            }
        });
    }

    public void setOnClickListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    public void show() {
        // Without a window token the anchor is not attached yet, and showAtLocation would throw;
        // the call then quietly does nothing and must be repeated later.
        if (mAnchor != null && mAnchor.getWindowToken() != null) {
            mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }
}
