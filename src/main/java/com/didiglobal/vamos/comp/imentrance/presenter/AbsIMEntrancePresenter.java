package com.didiglobal.vamos.comp.imentrance.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMMessageListener;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.constant.BaseEventKeys;
import com.didiglobal.vamos.comp.imentrance.view.IIMEntranceView;

/**
 * Shared flow of the chat button for both roles: hidden without a current order, greyed out when
 * the order's IM info says chat is off (a tap then shows its toast), otherwise a tap (or the IM
 * entrance click event) opens the chat with the other party of the order. The unread count of that
 * chat is shown and refreshed when a message arrives.
 */
public abstract class AbsIMEntrancePresenter extends IPresenter<IIMEntranceView>
        implements IIMEntranceView.OnIMEntranceClickListener {

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEntranceClickListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    onIMEntranceClick();
                }
            };

    private final IMMessageListener mMessageListener = new IMMessageListener() {
        @Override
        public void onMessageArrive() {
            refreshUnreadCount();
        }
    };

    public AbsIMEntrancePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe(BaseEventKeys.IM.EVENT_IM_ENTRANCE_CLICK, mEntranceClickListener);
        if (!isViewVisible()) {
            mView.getView().setVisibility(View.INVISIBLE);
            return;
        }
        mView.setEnable(isIMEnable());
        IMEngine.getInstance(mContext).addMessageListener(mMessageListener);
        refreshUnreadCount();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe(BaseEventKeys.IM.EVENT_IM_ENTRANCE_CLICK, mEntranceClickListener);
        IMEngine.getInstance(mContext).removeMessageListener(mMessageListener);
    }

    @Override
    public void onIMEntranceClick() {
        if (!isViewVisible()) {
            return;
        }
        if (!isIMEnable()) {
            String toast = getIMDisableToast();
            if (!TextUtils.isEmpty(toast)) {
                ToastHelper.showShortInfo(mContext, toast);
            }
            return;
        }
        IMBusinessParam param = buildIMBusinessParam();
        mView.setUnreadCount(0);
        IMEngine.startChatDetailActivity(mContext, param);
    }

    /** Unread messages of the chat with the other party; the count is also published. */
    protected void refreshUnreadCount() {
        IMBusinessParam param = buildIMBusinessParam();
        int count = IMEngine.getUnreadMessageCount(IMEngine.generateSessionId(param.getBusinessId(), param.getPeerUid()));
        mView.setUnreadCount(count);
        doPublish(BaseEventKeys.IM.EVENT_IM_UNREAD_MSG_COUNT_CHANGED, count);
    }

    /** Whether the role has a current order, so that there is someone to chat with. */
    protected abstract boolean isViewVisible();

    /** Whether the order's IM info allows the chat. */
    protected abstract boolean isIMEnable();

    /** The order's text for a tap while the chat is off. */
    protected abstract String getIMDisableToast();

    /** The chat with the other party of the current order. */
    protected abstract IMBusinessParam buildIMBusinessParam();
}
