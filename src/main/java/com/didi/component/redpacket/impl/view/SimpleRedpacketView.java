/*
 * Compact red-packet entrance inflated straight into the given container. It shows a share text,
 * and a tap on the entrance area is reported to the presenter as a share click.
 */
package com.didi.component.redpacket.impl.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.redpacket.AbsRedpacketPresenter;
import com.quavaro.R;

public class SimpleRedpacketView implements View.OnClickListener, ISimpleRedpacketView {

    private View mRootView;

    private View mRedPacketView;

    private TextView mRedPacketTextView;

    private AbsRedpacketPresenter mPresenter;

    public SimpleRedpacketView(Activity activity, ViewGroup container) {
        // With attachToRoot true, inflate returns the container itself, so mRootView is the parent
        // and the lookups below search the whole container.
        mRootView = activity.getLayoutInflater().inflate(R.layout.global_red_packet_simple_layout, container, true);
        mRedPacketTextView = (TextView) mRootView.findViewById(R.id.tv_global_red_packet_entrance);
        mRedPacketView = mRootView.findViewById(R.id.rl_global_red_packet_entrance_layout);
        mRedPacketView.setOnClickListener(this);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsRedpacketPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Unlike RedpacketView, null or empty text is applied as is and clears the label.
     */
    @Override
    public void setShareText(CharSequence text) {
        mRedPacketTextView.setText(text);
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        if (mPresenter != null) {
            mPresenter.onShareClicked();
        }

    }
}
