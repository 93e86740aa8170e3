/*
 * Drives the confirm-address card, deciding what title, address, subtitle, banner and confirm
 * button the view shows as pickup-point events arrive. onAdd subscribes to four events and then
 * renders from the FormStore's cached start address, or shows loading when that address is not
 * usable. Drag start and map loading disable the confirm button. A business load result replaces
 * mBindData after a 100 ms debounce and re-renders, while an ignore event re-renders the data
 * already held. onRemove unsubscribes, cancels any pending render and stops loading. The click
 * handlers only log tracking events, and the address click also publishes
 * "vas_event_show_sug_page".
 */
package com.didiglobal.vamos.comp.confirm.confirmaddress.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.event.ConfirmAddressDataEvent;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.xpanel.IGlobalXPanelControllerInflater;
import com.didiglobal.oasis.common.xpanel.controllers.IXPanelBaseController;
import com.didiglobal.vamos.comp.confirm.confirmaddress.view.IConfirmAddressView;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsConfirmAddressPresenter extends IPresenter<IConfirmAddressView> implements
        IGlobalXPanelControllerInflater {
    private static final String TAG = AbsConfirmAddressPresenter.class.getSimpleName();
    /**
     * Copy of the isDaiJiao flag from the last render, read by onConfirmClicked; it is false until
     * the first render.
     */
    private boolean mIsDaiJiao;

    public AbsConfirmAddressPresenter(ComponentParams component) {
        super(component);
    }

    /**
     * The data currently rendered. It stays null until init finds a cached address or a load event
     * arrives, and onDepartureAddressLoaded dereferences it without a check.
     */
    protected ConfirmAddressDataEvent mBindData;

    /**
     * The debounced render still waiting on the UI thread handler, kept so it can be cancelled.
     */
    private Runnable mDepartureEventRun;

    /**
     * Cancels any pending render before posting the new one 100 ms later, so of several load
     * events within that window only the last is applied. For example, events at 0 ms and 60 ms
     * give a single render near 160 ms with the second event's data.
     */
    private void onDepartureEventChanged(Runnable toExecute){
        if(null != mDepartureEventRun)
            UiThreadHandler.removeCallbacks(mDepartureEventRun);
        mDepartureEventRun = toExecute;
        UiThreadHandler.postOnceDelayed(mDepartureEventRun, 100);
    }
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerListener();
        init();
    }

    /**
     * 缓存地址有效时直接显示, 否则展示loading
     */
    private void init() {
        Address address = FormStore.getInstance().getStartAddress();
        // The cached address is usable only when it is non-null and has a non-empty display name.
        if (address != null && !TextUtil.isEmpty(address.getDisplayName())) {
            PaxEstimateModel model = FormStore.getInstance().getPsgEstimateModel();
            String title = null;
            String msg = null;
            if (model != null) {
                if (model.antispam != null) {
                    title = model.antispam.title;
                    msg = model.antispam.msg;
                }
            }
            // enable is true when the antispam block gives a non-empty title or message. For
            // example, title "X" with msg null gives true, while a missing model or missing
            // antispam leaves both null and gives false.
            boolean enable = !(com.didi.oasis.utils.TextUtil.isEmpty(title) && com.didi.oasis.utils
                    .TextUtil.isEmpty(msg));
            mBindData = new ConfirmAddressDataEvent(enable, title, msg, true, null, null, address);
            onDepartureAddressLoaded();
        } else {
            showLoading();
        }
    }

    protected void registerListener() {
        // Each key is paired with the same listener field that unregisterListener removes, so
        // removal matches.
        subscribe("vas_event_confirm_address_map_departure_start_drag", mDepartureStartDragListener);
        subscribe("vas_event_confirm_address_map_departure_loading", mMapDepartureLoadingListener);
        subscribe("vas_event_confirm_address_departure_business_load_success", mConfirmDepartureLoadedListener);
        subscribe("vas_event_confirm_address_departure_business_ignore", mConfirmDepartureIgnoreListener);
    }

    protected void unregisterListener() {
        unsubscribe("vas_event_confirm_address_map_departure_start_drag", mDepartureStartDragListener);
        unsubscribe("vas_event_confirm_address_map_departure_loading", mMapDepartureLoadingListener);
        unsubscribe("vas_event_confirm_address_departure_business_load_success", mConfirmDepartureLoadedListener);
        unsubscribe("vas_event_confirm_address_departure_business_ignore", mConfirmDepartureIgnoreListener);
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mDepartureStartDragListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent value) {
                    OasLog.fi(TAG + "  :onEvent" + key);
                    // A drag disables both the button and the content until new data is rendered.
                    enableConfirm(false);
                    enableContent(false);
                }
            };
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mMapDepartureLoadingListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent value) {
                    onDepartureLoading();
                }
            };
    private BaseEventPublisher.OnEventListener<ConfirmAddressDataEvent> mConfirmDepartureLoadedListener =
            new BaseEventPublisher.OnEventListener<ConfirmAddressDataEvent>() {
                @Override
                public void onEvent(String key, final ConfirmAddressDataEvent value) {
                    // The value captured here is assigned only if no newer event replaces this
                    // runnable within 100 ms.
                    onDepartureEventChanged(new Runnable() {
                        @Override
                        public void run() {
                            mBindData = value;
                            onDepartureAddressLoaded();
                        }
                    });
                }
            };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mConfirmDepartureIgnoreListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent value) {
                    // Guarded because onDepartureAddressLoaded reads mBindData; when there is none
                    // yet, the ignore event leaves the current loading or disabled state.
                    if(null != mBindData) {
                        onDepartureAddressLoaded();
                    }
                }
            };

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
        // Cancelling here stops a debounced render from reaching the view after removal.
        if (null != mDepartureEventRun) {
            UiThreadHandler.removeCallbacks(mDepartureEventRun);
            mDepartureEventRun = null;
        }
        // Clears any loading indicator that a departure-loading event left showing.
        stopLoading();
    }

    protected void onDepartureLoading() {
        enableConfirm(false);
        showLoading();
    }

    protected void onDepartureAddressLoaded() {
        // Requires a non-null mBindData and, through updateContent, a non-null address in it.
        OasLog.fi(" AbsConfirmAddressPresenter  >> "+mBindData.enable+":"+mBindData);
        mIsDaiJiao = mBindData.isDaiJiao;
        enableConfirm(mBindData.enable);
        updateContent();
        stopLoading();
    }

    protected void updateContent() {
        // set CUI ButtonTitle
        setConfirmText(ResourcesHelper.getString(mContext,
                mBindData.isDaiJiao ? R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Order_XSIs :
                        R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Order_tyRM));
        // toggle view
        enableContent(mBindData.enable);

        // set CUI AddressName
        setAddressName(mBindData.address.displayName);

        // set CUI Title
        setTitle(TextUtil.isEmpty(mBindData.cardTitle)
                ? ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Get_on_uvmG)
                : mBindData.cardTitle);

        // set CUI SubTitle or hide it
        if (!TextUtil.isEmpty(mBindData.cardSubTitle)) {
            // A subtitle from the data is always shown in the warning color.
            setSubTitleWarning(mBindData.cardSubTitle);
        } else {
            // Without a subtitle from the data, FormStore's distance check on this address decides
            // between a warning text and no subtitle.
            setDefaultSubTitle(mBindData.address);
        }
        //set Banner
        mView.setBannerData(mBindData.bannerTitle, mBindData.bannerSubTitle);
    }

    /**
     * set Address name
     */
    private void setAddressName(String address_name) {
        // An empty name falls back to a localized current-location string.
        if (!TextUtils.isEmpty(address_name)) {
            setContent(address_name);
        } else {
            setContent(ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Location_current_WPqq));
        }
    }

    /**
     * if not warning, hide subtitle; while warning, set subtitle with content
     */
    protected void setDefaultSubTitle(Address address) {
        if (FormStore.getInstance().isWarningDistance(address)) {
            setSubTitleWarning(ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_May_be_hrWU));
        } else {
            hideSubTitle();
        }
    }


    //----------------view------------------------
    public void setTitle(CharSequence Title) {
        mView.setTitle(Title);
    }

    public void setSubTitle(CharSequence subTitle) {
        mView.showSubTitle();
        // Gray is applied before the text, and setSubTitleWarning overrides it right after, so
        // call order decides the final color.
        mView.setSubTitleColor(ResourcesHelper.getColor(mContext, R.color.gray));
        mView.setSubTitle(subTitle);
    }

    public void setSubTitleWarning(CharSequence subTitle) {
        setSubTitle(subTitle);
        // Must follow setSubTitle, which would otherwise reset the color to gray.
        mView.setSubTitleColor(ResourcesHelper.getColor(mContext,R.color.vas_color_FFFF525D));
    }

    public void hideSubTitle() {
        mView.hideSubTitle();
    }

    public void setContent(CharSequence content) {
        mView.setContent(content);
    }

    public void showLoading() {
        mView.showLoading();
    }

    public void stopLoading() {
        mView.stopLoading();
    }

    public void enableConfirm(boolean enable) {
        mView.enableConfirm(enable);
    }

    public void setConfirmText(CharSequence text) {
        mView.setConfirmText(text);
    }

    public void enableContent(boolean enable) {
        mView.enableContent(enable);
    }


    //-------------------Controller中控制事件------------------------
    public void onConfirmClicked() {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getProductId());
        // type is 1 when mIsDaiJiao is false and 0 when it is true; before any render the flag is
        // false, which gives 1.
        params.put("type", !mIsDaiJiao ? 1 :0);
        VasOmegaUtil.trackEvent("pas_orderconfirm_submit_ck", params);
    }

    public void onAddressClicked() {
        // Only publishes the event, so showing the page is left to whatever subscribes to it.
        doPublish("vas_event_show_sug_page");
        VasOmegaUtil.trackEvent("pas_pickupconfirm_edit_ck", "product_id",
                                    VasBusinessUtils.getProductId());
    }

    protected IXPanelBaseController mBaseController;
    @Override
    public void inflateController(IXPanelBaseController baseController) {
        // Kept in a protected field so subclasses can reach the controller.
        this.mBaseController = baseController;
    }
}
