package com.didi.component.notalk.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.notalk.view.INoTalkView;

/**
 * Base of the quiet-ride entrance: it keeps the entrance above the bottom panel (its height is
 * {@link #mPaddingBottom}) and the safety toolkit ({@link #mSafeToolkitHeight}).
 */
public abstract class AbsNoTalkPresenter extends IPresenter<INoTalkView> {

    protected int mPaddingBottom;
    protected int mSafeToolkitHeight;

    public AbsNoTalkPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_xpanel_height_changed", mPanelHeightListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_xpanel_height_changed", mPanelHeightListener);
    }

    /** The entrance was tapped: the quiet-ride card opens. */
    public abstract void showNonTalkingMeetCard();

    private final BaseEventPublisher.OnEventListener<Integer> mPanelHeightListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer height) {
            mPaddingBottom = height == null ? 0 : height;
            mView.setTranslationY(-mPaddingBottom - mSafeToolkitHeight);
        }
    };
}
