/*
 * Inflates the chat-button layout chosen by getLayoutId and forwards taps to the listener that has
 * been set. Subclasses change only the layout, so every layout they return must hold views with
 * the icon and unread ids looked up here. setEnable and setUnreadCount act on those views
 * directly, while the presenter is only stored.
 */
package com.didiglobal.vamos.comp.imentrance.view.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.imentrance.presenter.AbsIMEntrancePresenter;
import com.didiglobal.vamos.comp.imentrance.view.IIMEntranceView;
import com.quavaro.R;

/**
 * The small chat button of a trip card: the chat icon with the unread count on its corner. A tap
 * goes to the listener.
 */
public class IMEntranceNewSmallView implements IIMEntranceView {

    protected final View mView;
    protected final ImageView mIcon;
    protected final TextView mUnread;
    private OnIMEntranceClickListener mListener;
    private AbsIMEntrancePresenter mPresenter;

    public IMEntranceNewSmallView(ComponentParams params, ViewGroup container) {
        // getLayoutId is called from the constructor, so a subclass override runs before that
        // subclass's own fields are set and must not depend on them.
        mView = LayoutInflater.from(params.bizCtx.getContext()).inflate(getLayoutId(), container, false);
        mIcon = mView.findViewById(R.id.vas_im_entrance_icon);
        mUnread = mView.findViewById(R.id.vas_im_entrance_unread);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes before any listener is set is dropped.
                if (mListener != null) {
                    mListener.onIMEntranceClick();
                }
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.vas_im_entrance_small;
    }

    @Override
    public void setOnIMEntranceClickListener(OnIMEntranceClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setEnable(boolean enable) {
        // Disabling only dims the icon to 30% alpha; the view stays clickable and still reports
        // taps.
        mIcon.setAlpha(enable ? 1f : 0.3f);
    }

    @Override
    public void setUnreadCount(int count) {
        mUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show as "99+" (120 gives "99+", 7 gives "7"). A count of 0 or less hides
        // the badge, although its text is still set.
        mUnread.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setPresenter(AbsIMEntrancePresenter presenter) {
        mPresenter = presenter;
    }
}
