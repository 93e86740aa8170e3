package com.didi.component.mapflow.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.common.map.model.LatLng;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.event.ResetMapEvent;
import com.didi.component.common.util.AddressUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.component.slideCars.api.NearCarDriver;
import com.didi.map.global.flow.scene.order.sug.ISugPageSceneController;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.scene.simple.ISimpleMapSceneController;
import com.didi.map.global.flow.scene.simple.params.SimpleSceneParams;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.sdk.poibase.AddressParam;

/**
 * Base of the home page's map flow: the departure pin over the map, the suggestion page the home
 * page opens over it ("event_show_new_sug_page" with the address type, 1 start or 2 end; a chosen
 * end goes on to the confirm page), the
 * map's reset when the page asks ("event_map_reset_map"), and the nearby cars' answers.
 */
public abstract class AbsHomeMapFlowDelegatePresenter extends AbsBeforeOrderMapFlowDelegatePresenter {

    /** The start was picked anew on the suggestion page of this session. */
    protected boolean is_start_address_new_select = false;
    protected ISugPageSceneController mSugPageSceneController;
    /** The page's container for the suggestion page; 0 when the page gave none. */
    private final int mSugPageContainerId;

    public AbsHomeMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
        Object containerId = params.getExtra("containerId");
        mSugPageContainerId = containerId instanceof Integer ? (Integer) containerId : 0;
    }

    /** The pin's start for the next time the home scene is built (null: the scene finds it). */
    protected abstract void setStartAddress(Address startAddress);

    /** The suggestion page over home was closed. */
    public abstract void onSugSessionClosed();

    /** The nearby cars around the pin came back (result may be null). */
    protected abstract void carslidingOnSuccess(NearCarDriver result);

    /** The nearby cars could not be fetched. */
    protected abstract void carslidingOnFailed(String error);

    /** The departure pin scene of home. */
    public ISimpleMapSceneController transformToMainPageMapScene(SimpleSceneParams params) {
        if (mView != null && mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().openSimpleScene(params);
        }
        return null;
    }

    /** The ride's home page has no reset-map button in this build: the scene's request is dropped. */
    protected void showResetView() {
    }

    /** See {@link #showResetView()}. */
    protected void hideResetView() {
    }

    /** Opens the web page (the walking guide of the pick-up point); nothing without a url. */
    protected void openWebActivity(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel model = new WebViewModel();
        model.url = url;
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_view_model", model);
        mContext.startActivity(intent);
    }

    /** The map is put back in sight within the padding the event gives (the page's panels). */
    protected BaseEventPublisher.OnEventListener<ResetMapEvent> mResetMapListener = new BaseEventPublisher.OnEventListener<ResetMapEvent>() {
        @Override
        public void onEvent(String key, ResetMapEvent event) {
            if (event != null && event.getPadding() != null) {
                mCurrentPadding = event.getPadding();
            }
            resetMap();
        }
    };

    protected BaseEventPublisher.OnEventListener<Integer> mShowNewSugPageListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer addressType) {
            showSugPage(addressType == null ? 2 : addressType, AddressParam.FromType.HOME);
        }
    };

    /** The open-ride flow asks the destination as the confirm page would. */
    protected BaseEventPublisher.OnEventListener<Integer> mShowNewSugPageListenerFromNewOpenRide = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer addressType) {
            showSugPage(addressType == null ? 2 : addressType, AddressParam.FromType.CONFIRM);
        }
    };

    private final GlobalSugCallback mSugCallback = new GlobalSugCallback() {
        @Override
        public void onStartChoosen(Address start) {
            if (start != null) {
                is_start_address_new_select = true;
                setStartAddress(start);
            }
        }

        @Override
        public void setResult(AddressResult result) {
            if (result != null && result.start != null) {
                FormStore.getInstance().updateStartAddressSrcTypeBySug();
                FormStore.getInstance().setStartAddress(result.start);
            }
            if (result != null && result.end != null) {
                FormStore.getInstance().setEndAddress(result.end);
            }
            doPublish("event_sug_page_result_callback", result);
            closeSugPage();
            // A chosen end goes on to the confirm page (1030) from the home's start, as the
            // suggestion page (2002) does.
            if (result != null && result.end != null) {
                if (FormStore.getInstance().getStartAddress() == null) {
                    Address start = FormStore.getInstance().getNewStartAddress();
                    FormStore.getInstance().setStartAddress(start != null ? start : getCurrentAddress());
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("back_visibility", true);
                forward(1030, bundle);
            }
        }

        @Override
        public void onCloseButtonClick() {
            closeSugPage();
        }

        @Override
        public void onSugSessionClosed() {
            closeSugPage();
        }
    };

    private void closeSugPage() {
        doPublish("event_hide_sug_page_container");
        if (mBusinessContext != null) {
            mBusinessContext.restoreTitleBar();
            mBusinessContext.showBizBar();
        }
        mSugPageSceneController = null;
        AbsHomeMapFlowDelegatePresenter.this.onSugSessionClosed();
    }

    /**
     * The suggestion page over the map in the page's container, for the start (1) or the end (2);
     * nothing without a container.
     */
    private void showSugPage(int addressType, AddressParam.FromType fromType) {
        if (mSugPageContainerId <= 0 || !(mContext instanceof Activity)
                || ((Activity) mContext).findViewById(mSugPageContainerId) == null) {
            return;
        }
        // The page shows its suggestion container in place of its components, over the whole
        // screen as the suggestion page (2002) does.
        doPublish("event_show_sug_page_container");
        if (mBusinessContext != null) {
            mBusinessContext.hideTitleBar();
            mBusinessContext.hideBizBar();
        }
        Address current = getCurrentAddress();
        SugPageSceneParam param = new SugPageSceneParam();
        param.pin = mSugDeparturePinInfo;
        param.latLng = current == null ? new LatLng(0, 0) : new LatLng(current.getLatitude(), current.getLongitude());
        mSugPageSceneController = transformToSugPageScene(param);
        if (mSugPageSceneController == null) {
            return;
        }
        AddressParam addressParam = AddressUtil.createSugPageAddressParam(mContext, addressType, current);
        addressParam.fromType = fromType;
        try {
            mSugPageSceneController.startPoiSelector((Activity) mContext, mSugPageContainerId, addressParam, mSugCallback);
            ((Activity) mContext).getFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            closeSugPage();
        }
    }
}
