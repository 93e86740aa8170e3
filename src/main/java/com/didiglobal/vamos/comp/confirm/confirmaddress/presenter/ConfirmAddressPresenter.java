/*
 * Drives the pickup confirmation panel: on add it subscribes two listeners to the event bus and
 * tracks a show event, and on remove it unsubscribes the same keys and restores the confirm
 * button. A confirm click publishes a send-order request and swaps the button label for a dot
 * loader. The loader stays until the send-order response event arrives or the component is
 * removed. A separate show event hides the subtitle and replaces the title.
 */
package com.didiglobal.vamos.comp.confirm.confirmaddress.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.quavaro.R;

public class ConfirmAddressPresenter extends AbsConfirmAddressPresenter {

    public ConfirmAddressPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // These keys must match the unsubscribe calls in onRemove exactly, or a listener stays
        // registered after removal.
        subscribe("vas_event_show_confirm_address", mEventListener);
        subscribe("vas_event_response_action_send_order", mRequestBackListener);
        VasOmegaUtil.trackEvent("pas_pickupconfirm_sw", "product_id", VasBusinessUtils.getProductId());
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_show_confirm_address", mEventListener);
        unsubscribe("vas_event_response_action_send_order", mRequestBackListener);
        // Restores the button label and size in case no send-order response arrived before
        // removal.
        mView.hideDotLoading();
        OasLog.d("orderTest", "onRemove");
    }

    /**
     * 显示下单pop
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if ("vas_event_show_confirm_address".equals(key)) {
                //hide subtitle
                hideSubTitle();
                //先替换标题
                setTitle(ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Get_on_uvmG));
            }
        }
    };

    /**
     * 监听大圈圈停止
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mRequestBackListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // Any event on this key ends the loading state; the payload is a NullEvent and is not
            // inspected.
            mView.hideDotLoading();
            OasLog.d("orderTest", key +  "  mRequestBackListener");
        }
    };

    @Override
    public void onConfirmClicked() {
        super.onConfirmClicked();
        //send order request event
        doPublish("vas_event_request_action_send_order");
        // Loading starts only after the request is published, and is cleared by
        // mRequestBackListener or onRemove.
        mView.showDotLoading();
    }


    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {

        // Tracked before delegating, so the back press is recorded whatever the parent returns.
        VasOmegaUtil.trackEvent("pas_pickupconfirm_back");
        return super.onBackPressed(backType);
    }
}
