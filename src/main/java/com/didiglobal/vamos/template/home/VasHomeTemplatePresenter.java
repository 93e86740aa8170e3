/*
 * Drives the home template screen for two roles, 0 and 1, picking passenger index requests
 * (PaxBffRequestUtil) for 0 and driver ones (DrvHomeRequests) for 1. The role is restored from
 * shared preferences in the constructor and rewritten whenever a role-switch event arrives, after
 * which the view reloads and data, the resource popup and the mask popup are fetched again.
 * Event-bus listeners are subscribed in onAdd and onBackHome and removed in onLeaveHome and
 * onRemove, so most of them only react while the home page is showing. mAtHome and mIsHomeNewUI
 * are shared by the lifecycle callbacks and listeners to decide whether to refresh and how to
 * paint the biz bar. A router-scene event with scene "estimate" is parsed into start and end
 * addresses in FormStore before forwarding to page 10102.
 */
package com.didiglobal.vamos.template.home;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.globalgenerickit.config.ButtonModel;
import com.didi.global.globalgenerickit.config.GGKConfigCallbackAdapter;
import com.didi.global.globalgenerickit.config.GGKConfigManager;
import com.didi.global.globaluikit.dialog.LEGOBaseAlertDialogFragment;
import com.didi.global.globaluikit.dialog.LEGODialogFragmentManager;
import com.didi.global.lib.common.store.Store;
import com.didi.global.lib.common.util.ConvertUtil;
import com.didi.global.lib.common.util.HandlerUtil;
import com.didi.global.lib.common.util.SPUtil;
import com.didi.global.vamos.pax.common.event.data.RouterToSceneEvent;
import com.didi.global.vamos.pax.common.http.PaxBffRequestUtil;
import com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel;
import com.didi.oasis.driver.common.request.DrvHomeRequests;
import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.util.GSonUtil;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.api.ResourceApi;
import com.didichuxing.publicservice.resourcecontrol.pojo.DPopResource;
import com.didichuxing.publicservice.resourcecontrol.pojo.RCRequestParams;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.model.VasCommonPopupModel;
import com.didiglobal.oasis.common.model.VasHomeIndexModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.ttsext.TtsHelperNew;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.utils.VasConstant;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.vamos.http.VasBffRequestUtil;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.vamos.template.common.CommonTemplatePresenter;
import com.google.gson.Gson;
import com.quavaro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VasHomeTemplatePresenter extends CommonTemplatePresenter<VasHomeTemplateFragment> {

    /**
     * Holds 0 or 1 in practice. request() only fetches an index for these two values, though
     * static config is fetched for any value.
     */
    int mRole;
    /**
     * Set true by onAdd and onBackHome and false by onLeaveHome. onPageResume only refreshes data
     * while it is true.
     */
    private boolean mAtHome;
    /**
     * Assigned in onAdd after the listeners subscribe. Until then, and whenever it is false, both
     * visibility listeners leave the biz bar untouched.
     */
    private boolean mIsHomeNewUI = false;
    /**
     * The last value from a processing-order visibility event. The xpanel listener reads it to
     * choose between a solid and a transparent bar.
     */
    private boolean isProsessCardShow = false;
    private BusinessContext mBusinessContext;

    // Static so it holds no presenter; registered once for the process.
    private static final LoginListeners.LoginOutListener sLoginOutListener = new LoginListeners.LoginOutListener() {
        @Override
        public void onSuccess() {
            // Re-arms the flag after logout so the next requestMaskPopup for role 1 asks the
            // server again.
            VasConstant.setShowDriverMaskPop(true);
        }
    };
    /**
     * Keeps the static logout listener from being added more than once, however many presenters
     * are created.
     */
    private static boolean sLoginOutListenerAdded = false;

    VasHomeTemplatePresenter(BusinessContext businessContext, Bundle bundle) {
        super(businessContext, bundle);
        mBusinessContext = businessContext;
        // Restores the role saved by the role-switch listener. It falls back to 0 when nothing has
        // been saved yet.
        mRole = SystemUtils.getSharedPreferences(
                mContext, "vas_sp_home", 0).getInt("vas_sp_key_home_last_role", 0);
        FormStore.getInstance().setCurrentRole(mRole);
        TtsHelperNew.initEngine();
    }

    private BaseEventPublisher.OnEventListener<Integer> mRoleChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer role) {
            // Any value other than 1 or 0 leaves mRole unchanged. That old value is still
            // persisted and every reload step below still runs.
            if (role.equals(1)) {
                mRole = 1;
                Map<String, Object> params = new HashMap<>();
                params.put("driver_id", OasNationComponentDataUtil.getUid());
                VasOmegaUtil.trackEvent("gd_vamosHome_sw", params);
            } else if (role.equals(0)) {
                mRole = 0;
                VasOmegaUtil.trackEvent("gp_vamosHome_sw");
            }
            // Saved so the constructor of the next presenter restores this role.
            SystemUtils.getSharedPreferences(mContext, "vas_sp_home", 0).edit().putInt(
                    "vas_sp_key_home_last_role", mRole).apply();
            // Order matters: the view swaps its components and fragment first, then data and
            // popups are requested for the new mRole.
            mView.reloadDrvPaxComponent();
            mView.switchFragment();
            VasHomeTemplatePresenter.this.request();
            VasHomeTemplatePresenter.this.showHomePop();
            VasHomeTemplatePresenter.this.requestMaskPopup();
        }
    };

    private BaseEventPublisher.OnEventListener mProcessingOrderVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isVisible) {
            // Showing the processing card forces the solid background with a divider. Hiding it
            // only records the flag and leaves the bar as it was until the next xpanel event.
            if (mIsHomeNewUI) {
                isProsessCardShow = isVisible;
                if (isProsessCardShow) {
                    mBusinessContext.setBizBarBackgroundColor(ContextCompat.getColor(mContext, R.color.new_ui_biz_nav_background));
                    mBusinessContext.showBizBarDivider();
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener mXpanelVisibleListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isVisible) {
            if (mIsHomeNewUI) {
                // xpanel visible with the card shown gives a solid bar with a divider; visible
                // without the card gives a transparent bar with no divider; hidden gives a solid
                // bar with no divider.
                if (isVisible) {
                    if (isProsessCardShow) {
                        mBusinessContext.setBizBarBackgroundColor(ContextCompat.getColor(mContext, R.color.new_ui_biz_nav_background));
                        mBusinessContext.showBizBarDivider();
                    } else {
                        mBusinessContext.setBizBarBackgroundColor(Color.TRANSPARENT);
                        mBusinessContext.hideBizBarDivider();
                    }
                } else {
                    mBusinessContext.setBizBarBackgroundColor(ContextCompat.getColor(mContext, R.color.new_ui_biz_nav_background));
                    mBusinessContext.hideBizBarDivider();
                }
            }
        }
    };

    private BaseEventPublisher.OnEventListener<RouterToSceneEvent> mRouterSceneListener = new BaseEventPublisher.OnEventListener<RouterToSceneEvent>() {
        @Override
        public void onEvent(String event, final RouterToSceneEvent routerToSceneEvent) {
            // Filters on the key, the scene and null, so only an "estimate" routing event with a
            // payload reaches routeSceneConfirm.
            if (!"key_vamos_switch_vamos_router_to_scene".equals(event)){
                return;
            }
            if (routerToSceneEvent == null) {
                return;
            }

            if (!"estimate".equals(routerToSceneEvent.getScene())) {
                return;
            }

            // Deferred through HandlerUtil so the parsing and the page forward run after the
            // publish call has returned, not inside it.
            HandlerUtil.postRunnable(new Runnable() {
                @Override
                public void run() {
                    routeSceneConfirm(routerToSceneEvent.getUri());
                }
            });
        }
    };


    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The router-scene listener is subscribed only here and removed only in onRemove, so it
        // stays active while another page covers home.
        subscribe("vas_event_home_switch_role", mRoleChangeListener);
        subscribe("vas_pax_event_processing_order_visible", mProcessingOrderVisibleListener);
        subscribe("vas_drv_event_processing_order_visible", mProcessingOrderVisibleListener);
        subscribe("vas_pax_event_home_xpanel_visible", mXpanelVisibleListener);
        subscribe("vas_drv_event_home_xpanel_visible", mXpanelVisibleListener);
        subscribe("key_vamos_switch_vamos_router_to_scene", mRouterSceneListener);

        VasOmegaUtil.putGlobal("g_PageId", "home");

        // Emits the page-show event for the restored role; the driver event carries the uid.
        if (mRole == 0){
            VasOmegaUtil.trackEvent("gp_vamosHome_sw");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("gd_vamosHome_sw", params);
        }

        // initStaticConfig seeds the Store from the JSON kept in prefs only when the Store holds
        // no config yet. A successful requestStaticConfig later overwrites both.
        request();
        initStaticConfig();

        showHomePop();
        mAtHome = true;
        // Read after the subscriptions above, so visibility events published before this line are
        // ignored.
        mIsHomeNewUI = NewUISwitchUtils.isHomeNewUI();

        if (!sLoginOutListenerAdded) {
            OasNationComponentDataUtil.addLoginOutlistener(sLoginOutListener);
            sLoginOutListenerAdded = true;
        }

    }

    /**
     * Asks the resource-control API for the popup that matches the role. The callback accepts
     * every resource it is offered, and groupType is set on the manager's shared request params
     * before the request.
     */
    private void showHomePop() {
        String resourceName;
        if (mRole == 1) {
            resourceName = "g_dri_vamos_popup";
        } else {
            resourceName = "g_pas_vamos_popup";
        }
        ResourceApi.OnPopUpCommercialShownCallback callback = new ResourceApi.OnPopUpCommercialShownCallback() {
            @Override
            public boolean canShowPopUpCommercial(DPopResource dPopResource) {
                return true;
            }
        };
        int bid = VasBusinessUtils.getCurrentBID(mBusinessContext);
        OasLog.d("@showHomePop, request pop, resourceName=" + resourceName);
        RCRequestParams requestParams = ResourceManager.getManager().getRcRequestParams();
        if (requestParams == null) {
            requestParams = new RCRequestParams();
        }
        requestParams.groupType = ConfProxy.getInstance().getSelectedType();
        ResourceApi.showPopUpCommercial(
                ConstantUtils.ResourceId.NOTICE_ZHUANCHE,
                resourceName,
                bid,
                callback
        );
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Closes any GGK dialogs, such as the mask popup, so none outlive the presenter.
        LEGODialogFragmentManager.getInstance().dismissAllGGKDialog();
        // Removes exactly the listeners added in onAdd. The popup-component listeners are only
        // paired between onBackHome and onLeaveHome.
        unsubscribe("vas_event_home_switch_role", mRoleChangeListener);
        unsubscribe("vas_pax_event_processing_order_visible", mProcessingOrderVisibleListener);
        unsubscribe("vas_drv_event_processing_order_visible", mProcessingOrderVisibleListener);
        unsubscribe("vas_pax_event_home_xpanel_visible", mXpanelVisibleListener);
        unsubscribe("vas_drv_event_home_xpanel_visible", mXpanelVisibleListener);
        unsubscribe("key_vamos_switch_vamos_router_to_scene", mRouterSceneListener);
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        mAtHome = true;
        mBusinessContext.restoreTitleBar();
        if (mIsHomeNewUI) {
            mBusinessContext.showBizBar();
        }
        // Coming back home ends an active trip recording, uploads it and tells the user with a
        // toast.
        if (TripRecordingManager.Companion.getInstance().isRecording()) {
            TripRecordingManager.Companion.getInstance().stopAndUpload();
            ToastHelper.showShortCompleted(mContext, R.string.global_record_stop_toast);
        }
        // Mirrors the unsubscribe list in onLeaveHome, so listeners are active again only while
        // home is showing.
        subscribe("vas_event_home_switch_role", mRoleChangeListener);//add listener
        subscribe("vas_event_show_popup_component", mPopupComponentShowListener);
        subscribe("vas_event_hide_popup_component", mPopupComponentHideListener);
        subscribe("vas_pax_event_processing_order_visible", mProcessingOrderVisibleListener);
        subscribe("vas_drv_event_processing_order_visible", mProcessingOrderVisibleListener);
        subscribe("vas_pax_event_home_xpanel_visible", mXpanelVisibleListener);
        subscribe("vas_drv_event_home_xpanel_visible", mXpanelVisibleListener);


        VasBusinessUtils.setCurBid(VasBusinessUtils.getCurrentProductId());
        VasOmegaUtil.putGlobal("g_PageId", "home");
        request();

        // Clears any earlier form state. routeSceneConfirm fills FormStore again before forwarding
        // to the confirm page.
        FormStore.getInstance().clear();

        // The current fragment may be null, so the back-home notice is only passed on when one is
        // attached.
        if (mView.getCurFragment() != null) {
            mView.getCurFragment().onBackToHome();
        }
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        mAtHome = false;
        // Hides the title bar and, under the new UI, the biz bar; onBackHome and onPageResume
        // restore them.
        mBusinessContext.hideTitleBar();
        if (mIsHomeNewUI) {
            mBusinessContext.hideBizBar();
        }
        if (mView.getCurFragment() != null) {
            mView.getCurFragment().onLeaveHome();
        }
        unsubscribe("vas_event_home_switch_role", mRoleChangeListener);
        unsubscribe("vas_event_show_popup_component", mPopupComponentShowListener);
        unsubscribe("vas_event_hide_popup_component", mPopupComponentHideListener);
        unsubscribe("vas_pax_event_processing_order_visible", mProcessingOrderVisibleListener);
        unsubscribe("vas_drv_event_processing_order_visible", mProcessingOrderVisibleListener);
        unsubscribe("vas_pax_event_home_xpanel_visible", mXpanelVisibleListener);
        unsubscribe("vas_drv_event_home_xpanel_visible", mXpanelVisibleListener);

    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Resume only refreshes while home is in front, which keeps requests from firing behind
        // another page.
        if (mAtHome) {
            request();
            requestMaskPopup();
        }
        // Runs whether or not home is showing, so the new UI always has its bars back after a
        // resume.
        if (mIsHomeNewUI) {
            mBusinessContext.showBizBar();
            mBusinessContext.restoreTitleBar();
        }
    }

    /**
     * Returns early when the Store already holds config data. Otherwise it parses the JSON cached
     * in prefs and stores it only if Gson returns a model.
     */
    private void initStaticConfig(){
        Store store = Store.getStore(StaticConfigModel.class, "", "");
        if (store != null && store.getData() != null) {
            return;
        }

        String configStr = SPUtil.getStringSafe(mContext, "vas_sp_home", "vas_sp_key_static_config", "");
        if (!TextUtils.isEmpty(configStr)) {
            StaticConfigModel configModel = GSonUtil.objectFromJson(configStr, StaticConfigModel.class);

            if (configModel != null) {
                Store.store(StaticConfigModel.class, configModel, "");
            }
        }
    }

    private void request() {
        if (mRole == 0) {
            requestPaxIndex();
        } else if (mRole == 1) {
            requestDrvIndex();
        }

        requestStaticConfig();
    }

    /**
     * On success the model is cached as JSON in prefs, put in the Store and the two fee-detail
     * URLs are saved. Only then is the update event published, so subscribers read the new model.
     */
    private void requestStaticConfig(){
        VasBffRequestUtil.getStaticConfig(mContext, new OasResponseListener<StaticConfigModel>() {
            @Override
            public void onSuccess(StaticConfigModel model) {
                super.onSuccess(model);
                if(model != null){
                    SPUtil.setString(mContext, "vas_sp_home", "vas_sp_key_static_config", GSonUtil.jsonFromObject(model));
                    Store.store(StaticConfigModel.class, model, "");

                    // Each role's URL is written only when its config block is present, so a
                    // missing block keeps the previously saved URL.
                    if(model.config != null){
                        if (model.config.riderConfig != null) {
                            OasSPUtil.setPaxFeeDetailUrl(mContext, model.config.riderConfig.fee_detail_url);
                        }
                        if (model.config.driverConfig != null) {
                            OasSPUtil.setDrvFeeDetailUrl(mContext, model.config.driverConfig.fee_detail_url);
                        }
                    }
                    BaseEventPublisher.getPublisher().publish("vas_home_static_config_model_update");
                }
            }

            @Override
            public void onError(StaticConfigModel model) {
                super.onError(model);
            }

            @Override
            public void onFail(StaticConfigModel model) {
                super.onFail(model);
            }

            @Override
            public void onFinish(StaticConfigModel model) {
                super.onFinish(model);
            }
        });
    }


    private void requestPaxIndex() {
        PaxBffRequestUtil.requestPIndex(mContext, new OasResponseListener<PaxHomeIndexResponseModel>() {
            @Override
            public void onSuccess(PaxHomeIndexResponseModel model) {
                super.onSuccess(model);
                // Stored before publishing so a subscriber can read the model from the Store or
                // from the event.
                Store.store(PaxHomeIndexResponseModel.class, model, "");
                doPublish("vas_pax_index_model_publish", model);
            }

            @Override
            public void onFinish(PaxHomeIndexResponseModel model) {
                super.onFinish(model);
            }
        });
    }

    private void requestDrvIndex() {
        DrvHomeRequests.getHomeIndex(mContext, new OasResponseListener<VasHomeIndexModel>() {
            @Override
            public void onSuccess(VasHomeIndexModel model) {
                super.onSuccess(model);
                // commit() writes synchronously, so the cached driver index is on disk before the
                // distance is saved.
                SystemUtils.getSharedPreferences(mContext, "vas_sp_home", 0).edit()
                        .putString("vas_sp_key_home_drv_index", GSonUtil.jsonFromObject(model))
                        .commit();
                // Saved only when positive; a zero or missing value keeps the previous distance.
                if (model != null && model.common != null && model.common.preFinishDistance > 0) {
                    OasSPUtil.setDrvPreFinishDistance(mContext, model.common.preFinishDistance);
                }
            }

            @Override
            public void onFinish(VasHomeIndexModel model) {
                super.onFinish(model);
                // Published from onFinish rather than onSuccess, unlike the other index request,
                // so subscribers get whatever model onFinish receives.
                doPublish("vas_drv_index_model_publish", model);
            }
        });
    }

    private void requestMaskPopup() {
        // Only role 1 with the flag set makes the request. errno 0 on success clears the flag
        // until the next logout sets it again.
        if (mRole != 1 || !VasConstant.isShowDriverMaskPop()) {
            return;
        }
        DrvHomeRequests.getCommonPop(mContext, new OasResponseListener<VasCommonPopupModel>() {
            @Override
            public void onSuccess(VasCommonPopupModel popupModel) {
                if (popupModel.errno == 0) {
                    VasConstant.setShowDriverMaskPop(false);
                }
            }

            @Override
            public void onFinish(VasCommonPopupModel popupModel) {
                // A dialog is built only for errno 0 with a non-null list.
                if (popupModel != null && popupModel.errno == 0 && popupModel.list != null) {

                    try {
                        // The model is turned back into JSON with Gson because GGKConfigManager
                        // takes a JSONObject.
                        JSONObject jo = new JSONObject(new Gson().toJson(popupModel));
                        GGKConfigManager.legoConfig(getHost().getActivity(), jo, "passenger_newPopup", new GGKConfigCallbackAdapter() {
                            @Override
                            public boolean alertClickLis(LEGOBaseAlertDialogFragment fragment, ButtonModel model, String url) {
                                try {
                                    // A non-empty URL is decoded as UTF-8 and its query string is
                                    // submitted. For example, "a%3Fx%3D1" decodes to "a?x=1", and
                                    // "x=1" is submitted. An empty URL only logs the second
                                    // tracking event.
                                    if (!TextUtil.isEmpty(url)) {
                                        String query = Uri.parse(URLDecoder.decode(url, "utf-8")).getQuery();
                                        submitPopup(query);
                                        VasOmegaUtil.trackEvent("ibt_gd_vamos_wearmask_promise_ck", "driver_id", Long.valueOf(OasNationComponentDataUtil.getUid()));
                                    } else {
                                        VasOmegaUtil.trackEvent("ibt_gd_vamos_wearmask_later_ck", "driver_id", Long.valueOf(OasNationComponentDataUtil.getUid()));
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Dismissal sits in finally so the dialog closes even when
                                    // decoding throws.
                                    if (fragment != null) {
                                        fragment.dismiss();
                                    }
                                }
                                return true;
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Posts the query string from the popup button and ignores the response.
     */
    private void submitPopup(String params) {
        DrvHomeRequests.submitPopup(mContext, params, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onSuccess(OasBaseObject object) {

            }
        });
    }

    /**
     * Expects a "params" query parameter holding JSON, for example
     * {"scene":"RIDE_CONFIRM_JUMP","staring":{...},"destination":{...},"pay_type":1}. A missing or
     * malformed value throws, the catch at the end swallows it, and nothing is stored.
     */
    private void routeSceneConfirm(Uri uri) {
        if(uri == null) {
            return;
        }

        try{
            String params = uri.getQueryParameter("params");
            JSONObject paramsJson = new JSONObject(params);
            String querySting = paramsJson.optString("scene");

            if (!"RIDE_CONFIRM_JUMP".equals(querySting)) {
                return;
            }

            JSONObject staringJson = paramsJson.optJSONObject("staring");
            JSONObject destinationJson = paramsJson.optJSONObject("destination");

            Address offAddress = convert(staringJson);
            // The start point is patched only when its coordinates are non-zero. Each name field
            // that is empty or the literal text "null" is replaced by the current-location string.
            if (offAddress != null && offAddress.getLatitude() != 0 && offAddress.getLongitude() != 0  && mContext != null){
                String current = mContext.getResources().getString(R.string.global_sug_current_location);
                if (TextUtils.isEmpty(offAddress.getDisplayName()) || "null".equals(offAddress.getDisplayName())){
                    offAddress.setDisplayName(current);
                }
                if (TextUtils.isEmpty(offAddress.getAddress()) || "null".equals(offAddress.getAddress())){
                    offAddress.setAddress(current);
                }
                if (TextUtils.isEmpty(offAddress.getFullName()) || "null".equals(offAddress.getFullName())){
                    offAddress.setFullName(current);
                }
            }
            Address destAddress = convert(destinationJson);

            // Both addresses are required. FormStore is written only after this check, so a
            // half-parsed route stores nothing.
            if(offAddress == null || destAddress == null){
                return;
            }
            FormStore.getInstance().setStartAddress(offAddress);
            FormStore.getInstance().setEndAddress(destAddress);

            // -1 代表相关参数不存在
            int payType = paramsJson.optInt("pay_type", -1);
            // 0 is a valid pay type here; only negative values, including the -1 default, are
            // skipped.
            if (payType >= 0) {
                FormStore.getInstance().setPayType(payType);
            }

            // optString returns an empty string when the key is absent, so the card index is left
            // unset.
            String cardIndex = paramsJson.optString("card_index");
            if (!TextUtils.isEmpty(cardIndex)) {
                FormStore.getInstance().setCardIndex(cardIndex);
            }

            // The flag goes to the forwarded page, 10102, through the bundle.
            Bundle bundle = new Bundle();
            bundle.putBoolean("back_visibility", true);
            forward(10102, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson maps the whole object first, then two fields are backfilled from raw keys. A cityId of
     * 0 or below is replaced with "city_id" converted to int, using -1 as the fallback passed to
     * ConvertUtil, so "abc" yields -1. An empty poiId takes "poi_id", which becomes an empty
     * string when that key is absent.
     */
    private Address convert(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String content = jsonObject.toString();
        Address address = GSonUtil.objectFromJson(content, Address.class);
        if(address != null && address.getCityId() <= 0) {
            String startCityId = jsonObject.optString("city_id");
            address.setCityId(ConvertUtil.string2Int(startCityId, -1));
        }
        if(address != null && TextUtils.isEmpty(address.poiId)) {
            address.poiId = jsonObject.optString("poi_id");
        }
        return address;
    }

}
