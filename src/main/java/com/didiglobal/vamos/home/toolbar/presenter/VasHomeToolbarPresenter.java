/*
 * Drives the home screen toolbar view for two roles, passenger (0) and driver (1), reacting to
 * events on the component bus and to greenrobot EventBus sidebar events. onAdd wires the view's
 * tab click listeners and subscribes each listener field to its event key, and onRemove
 * unsubscribes the same pairs, so any listener added in one must also be removed in the other.
 * Each role's index-model event updates the avatar, hot icon and, for drivers, the award button,
 * then decides whether that role's welcome web page is shown, publishing an xpanel-visible flag
 * that is false while the page is up. Role switches and static-config updates rebuild the rider
 * and driver tab styling from the stored config, using built-in defaults for anything missing.
 */
package com.didiglobal.vamos.home.toolbar.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.commoninterfacelib.statuslightning.impl.NoneLightningCompatImpl;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.core.event.BaseEventPublisher.NullEvent;
import com.didi.global.lib.common.store.Store;
import com.didi.global.lib.common.util.ConvertUtil;
import com.didi.global.vamos.pax.common.http.response.PaxHomeIndexResponseModel;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.sidebar.SidebarEvent;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.model.VasHomeIndexModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.vamos.http.response.StaticConfigModel;
import com.didiglobal.vamos.home.toolbar.view.IVasHomeToolbarView;
import com.didiglobal.vamos.home.toolbar.view.NewVasHomeToolBarViewV2;
import com.didiglobal.vamos.home.toolbar.view.TabInfoUIModel;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VasHomeToolbarPresenter extends IPresenter<IVasHomeToolbarView> {

    /**
     * Static, so it is shared by every presenter instance and lasts as long as the class stays
     * loaded; set when the passenger closes the welcome page, it stops a welcomeType 2 page from
     * showing again.
     */
    private static boolean sHasShowNewPaxWelcome = false;
    /**
     * True from onAdd or onBackHome until onLeaveHome; welcome pages are shown only while it is
     * true, so an index event arriving off the home page hides rather than opens them.
     */
    private boolean mAtHome;

    /**
     * A null model hides the avatar but still runs handlePaxWelcomePage, which reads the index
     * model from Store instead of using this event value.
     */
    private final BaseEventPublisher.OnEventListener<PaxHomeIndexResponseModel> mPaxHomeIndexListener = new BaseEventPublisher.OnEventListener<PaxHomeIndexResponseModel>() {
        @Override
        public void onEvent(String key, PaxHomeIndexResponseModel responseModel) {
            setupAvatarVisible(responseModel != null && responseModel.displayPersonCenter);
            if (responseModel != null) {
                setupAvatar(responseModel.avatar);
                if (responseModel.hotInfo != null) {
                    mView.setHotIcon(responseModel.hotInfo.isHot, responseModel.hotInfo.icon);
                } else {
                    // Without hotInfo the hot icon is reset with 0 and an empty string rather than
                    // left as the last response set it.
                    mView.setHotIcon(0, "");
                }
            }
            handlePaxWelcomePage();
        }
    };

    /**
     * Same flow as the passenger listener plus the award button; the event model itself, possibly
     * null, goes to handleDrvWelcomePage, which treats null as "hide".
     */
    private final BaseEventPublisher.OnEventListener<VasHomeIndexModel> mDrvHomeIndexListener = new BaseEventPublisher.OnEventListener<VasHomeIndexModel>() {
        @Override
        public void onEvent(String key, VasHomeIndexModel model) {
            setupAvatarVisible(model != null && model.displayPersonCenter);
            if (model != null) {
                setupAvatar(model.avatar);
                setupAward(model.giftIcon, model.giftLink);
                if (null != model.hotInfo) {
                    mView.setHotIcon(model.hotInfo.isHot, model.hotInfo.icon);
                } else {
                    mView.setHotIcon(0, "");
                }
            }
            handleDrvWelcomePage(model);
        }
    };

    /**
     * Persists the shown flag with commit, a synchronous write, and sets the static flag: the
     * first suppresses welcomeType 0 on later launches, the second suppresses welcomeType 2 in
     * this process.
     */
    private final BaseEventPublisher.OnEventListener<NullEvent> mPaxCloseWelcomePage = new BaseEventPublisher.OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent value) {
            if (null != mView) {
                mView.hideWelcomePage();
                doPublish("vas_pax_event_home_xpanel_visible", true);
                SystemUtils.getSharedPreferences(mContext, "vas_sp_home", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("vas_sp_key_home_pax_welcome_shown", true)
                        .commit();
                sHasShowNewPaxWelcome = true;
            }
        }
    };
    /**
     * Stores two flags: "shown" suppresses a welcomeType 0 page and "clicked" suppresses a
     * welcomeType 1 page in handleDrvWelcomePage.
     */
    private final BaseEventPublisher.OnEventListener<NullEvent> mDrvCloseWelcomePage = new BaseEventPublisher.OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent value) {
            if (null != mView) {
                mView.hideWelcomePage();
                doPublish("vas_drv_event_home_xpanel_visible", true);
                OasSPUtil.setDriverWelcomePageShown(mContext, true);
                OasSPUtil.setDriverNewWelcomePageClicked(mContext, true);
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<NullEvent> mDismissPersonCenterNewUserGuide = new BaseEventPublisher.OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent value) {
            if (null != mView) {
                mView.dismissPersonCenterTipsView();
            }
        }
    };

    /**
     * Any xpanel scroll state change, whatever its value, hides the person-center tip.
     */
    protected BaseEventPublisher.OnEventListener<Integer> mOnXpanelScrollStateChanged = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer scrollState) {
            if (mView != null) {
                mView.dismissPersonCenterTipsView();
            }
        }
    };

    /**
     * Only the height-changed key moves the award button, by the scrolled height carried in the
     * event.
     */
    protected BaseEventPublisher.OnEventListener<Integer> mOnScrollEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer scrollHeight) {
            if (key.equalsIgnoreCase("vas_event_xpanel_height_changed_scroll_listener")) {
                mView.resetAwardLocation(scrollHeight);
            }
        }
    };

    /**
     * The tab buttons publish this same key after setting mRole, so this listener stores the role,
     * hides any welcome page and redraws the tabs with the new selection.
     */
    private final BaseEventPublisher.OnEventListener<Integer> mRoleChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer role) {
            mRole = role;
            mView.hideWelcomePage();
            updateTabUI();
        }
    };

    private final BaseEventPublisher.OnEventListener<NullEvent> mStaticConfigUpdateListener = new BaseEventPublisher.OnEventListener<NullEvent>() {
        @Override
        public void onEvent(String key, NullEvent nullEvent) {
            updateTabUI();
        }
    };

    /**
     * 0 is passenger and 1 is driver; starts from the component params and is changed by tab
     * clicks and role-switch events, and it gates the welcome pages, award button and xpanel key.
     */
    private int mRole;
    /**
     * Rebuilt on every updateTabUI call from the stored static config.
     */
    private TabInfoUIModel mRiderTabModel;
    private TabInfoUIModel mDriverTabModel;

    public VasHomeToolbarPresenter(ComponentParams params) {
        super(params);
        this.mRole = params.role;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        // Click listeners are attached before any subscription, and updateTabUI renders the tabs
        // once with whatever config is already stored.
        setupListener();
        subscribe("vas_pax_index_model_publish", mPaxHomeIndexListener);
        subscribe("vas_drv_index_model_publish", mDrvHomeIndexListener);
        subscribe("event_pax_close_welcome_page", mPaxCloseWelcomePage);
        subscribe("event_drv_close_welcome_page", mDrvCloseWelcomePage);
        subscribe("vas_event_dismiss_person_center_new_user_guide", mDismissPersonCenterNewUserGuide);
        subscribe("vas_event_xpanel_scroll_state", mOnXpanelScrollStateChanged);
        subscribe("vas_event_home_switch_role", mRoleChangeListener);
        subscribe("vas_home_static_config_model_update", mStaticConfigUpdateListener);
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        // Needed for the @Subscribe openSidebar method; it must stay paired with unregister in
        // onRemove.
        EventBus.getDefault().register(this);
        updateTabUI();
        VasOmegaUtil.trackEvent("gp_vamosHome_tab_sw");
        mAtHome = true;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Hides the tip before unsubscribing so it does not outlive the component.
        mView.dismissPersonCenterTipsView();
        unsubscribe("vas_pax_index_model_publish", mPaxHomeIndexListener);
        unsubscribe("vas_drv_index_model_publish", mDrvHomeIndexListener);
        unsubscribe("event_pax_close_welcome_page", mPaxCloseWelcomePage);
        unsubscribe("event_drv_close_welcome_page", mDrvCloseWelcomePage);
        unsubscribe("vas_event_dismiss_person_center_new_user_guide", mDismissPersonCenterNewUserGuide);
        unsubscribe("vas_event_xpanel_scroll_state", mOnXpanelScrollStateChanged);
        unsubscribe("vas_event_home_switch_role", mRoleChangeListener);
        unsubscribe("vas_home_static_config_model_update", mStaticConfigUpdateListener);
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // A null URL makes setupAvatar fall back to the locally known user avatar or the default
        // head image, so the avatar is redrawn on each resume without waiting for an index event.
        setupAvatar(null);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        mView.dismissPersonCenterTipsView();
    }

    @Override
    protected void onBackHome(Bundle arguments) {
        super.onBackHome(arguments);
        mAtHome = true;
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        mAtHome = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openSidebar(SidebarEvent sidebarEvent) {
        mView.dismissPersonCenterTipsView();
    }

    /**
     * mRole 1 gives the driver key; 0 or any other value gives the passenger key.
     */
    private String getXPanelVisibleKey() {
        return mRole == 1 ? "vas_drv_event_home_xpanel_visible" : "vas_pax_event_home_xpanel_visible";
    }


    private void setupListener() {
        // Passenger tab: sets role 0, stores it in FormStore, publishes the switch, tracks the
        // click and clears the award button, since setupAward with role 0 removes its listener.
        mView.setPassengerButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                mRole = 0;

                FormStore.getInstance().setCurrentRole(mRole);
                doPublish("vas_event_home_switch_role", mRole);
                trackRoleChangeClick(mRole);
                setupAward(null, null);
                mView.dismissPersonCenterTipsView();
            }
        });
        // Driver tab does not touch the award button; it is filled by the next driver index event
        // via setupAward.
        mView.setDriverButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                mRole = 1;

                FormStore.getInstance().setCurrentRole(mRole);
                doPublish("vas_event_home_switch_role", mRole);
                trackRoleChangeClick(mRole);
                mView.dismissPersonCenterTipsView();
            }
        });
    }

    /**
     * Role 1 installs a click listener and icon; role 0 removes both; any other role leaves the
     * button as it was.
     */
    private void setupAward(String iconUrl, final String url) {
        if (mRole == 1) {
            mView.setAwardListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoTrackHelper.trackViewOnClick(view);
                    // A null or empty giftLink falls back to a fixed driver page address.
                    if (!TextUtils.isEmpty(url)) {
                        jump2WebView(url);
                    } else {
                        jump2WebView("https://reg.rideapp.example/driver-os/api/dIndex/jump");
                    }
                    mView.dismissPersonCenterTipsView();
                }
            }, iconUrl);
        } else if (mRole == 0) {
            mView.setAwardListener(null, null);
        }
    }

    /**
     * Only for role 0; the model comes from Store, so a null event value still shows or hides the
     * page from the last stored response.
     */
    private void handlePaxWelcomePage() {
        if (mRole != 0) {
            return;
        }
        PaxHomeIndexResponseModel responseModel = Store.getData(PaxHomeIndexResponseModel.class, "", "");
        if (null == responseModel) {
            return;
        }
        //0:第一次显示；1:不显示；2:再次显示;
        String welcomePageUrl = responseModel.welcomePage;
        // head_height is appended only in the new UI with a non-empty URL; with a status bar
        // height of 72 the URL ends in "&head_height=72", otherwise the dimension resource value
        // is used.
        if (NewUISwitchUtils.isHomeNewUI() && !TextUtil.isEmpty(welcomePageUrl)) {
            int height;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && (StatusBarLightingCompat.getImpl() == null || !(StatusBarLightingCompat.getImpl() instanceof NoneLightningCompatImpl))) {
                height = AppUtils.getStatusBarHeight(mContext);
            } else {
                height = (int) ResourcesHelper.getDimension(mContext, R.dimen.new_ui_home_h5_head);
            }
            welcomePageUrl += "&head_height=" + height;
        }

        // welcomeType 0 shows once per install: with the shown flag false, a non-empty URL and
        // mAtHome true the page opens and the xpanel is hidden; otherwise it is hidden.
        if (responseModel.welcomeType == 0) {
            boolean shown = SystemUtils.
                    getSharedPreferences(mContext, "vas_sp_home", Context.MODE_PRIVATE)
                    .getBoolean("vas_sp_key_home_pax_welcome_shown", false);
            if (!shown && !TextUtils.isEmpty(welcomePageUrl) && mAtHome) {
                mView.showWelcomePage(welcomePageUrl);
                doPublish("vas_pax_event_home_xpanel_visible", false);
            } else {
                mView.hideWelcomePage();
                doPublish("vas_pax_event_home_xpanel_visible", true);
            }
        } else if (sHasShowNewPaxWelcome || responseModel.welcomeType == 1) {
            mView.hideWelcomePage();
            doPublish("vas_pax_event_home_xpanel_visible", true);
        } else if (responseModel.welcomeType == 2 && !TextUtils.isEmpty(welcomePageUrl) && !sHasShowNewPaxWelcome && mAtHome) {
            mView.showWelcomePage(welcomePageUrl);
            doPublish("vas_pax_event_home_xpanel_visible", false);
        }
    }

    /**
     * Role 1 only. Null model, welcomeType -1 or being away from home hides the page; type 0 shows
     * unless isAccess or the shown flag is set; type 1 shows unless the clicked flag is set; any
     * other type, such as 2, always shows.
     */
    private void handleDrvWelcomePage(VasHomeIndexModel model) {
        if (mRole != 1) {
            return;
        }
        if (null == model || model.welcomeType == -1 || !mAtHome) {
            mView.hideWelcomePage();
            doPublish("vas_drv_event_home_xpanel_visible", true);
        } else if (model.welcomeType == 0) {
            if (model.isAccess || OasSPUtil.isDriverWelcomePageShown(mContext)) {
                mView.hideWelcomePage();
                doPublish("vas_drv_event_home_xpanel_visible", true);
            } else {
                showWelcomePage(model.welcomePage);
            }
        } else if (model.welcomeType == 1 && OasSPUtil.isDriverNewWelcomePageClicked(mContext)) {
            mView.hideWelcomePage();
            doPublish("vas_drv_event_home_xpanel_visible", true);
        } else {
            showWelcomePage(model.welcomePage);
        }
    }

    private void showWelcomePage(String url) {
        // An empty URL is replaced by the built-in welcome page whose role parameter is
        // "passenger" for mRole 0 and "driver" otherwise.
        if (TextUtils.isEmpty(url)) {
            url = "https://page.rideapp.example/passenger-page/vamos-welcome/index.html?role=" + (mRole == 0 ? "passenger" : "driver");
        }
        if (!TextUtils.isEmpty(url)) {
            // Same head_height rule as the passenger path, applied here to the driver URL or the
            // fallback page.
            if (NewUISwitchUtils.isHomeNewUI()) {
                int height;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && (StatusBarLightingCompat.getImpl() == null || !(StatusBarLightingCompat.getImpl() instanceof NoneLightningCompatImpl))) {
                    height = AppUtils.getStatusBarHeight(mContext);
                } else {
                    height = (int) ResourcesHelper.getDimension(mContext, R.dimen.new_ui_home_h5_head);
                }
                url += "&head_height=" + height;
            }
            mView.showWelcomePage(url);
            // Hides the xpanel for the current role while the page is up.
            doPublish(getXPanelVisibleKey(), false);
        }

    }

    /**
     * INVISIBLE keeps the avatar's layout space; every visible call tracks an exposure, and the
     * tip is shown only until its flag is stored, which happens right after the first display.
     */
    private void setupAvatarVisible(boolean shouldVisible) {
        if (shouldVisible) {
            mView.setAvatarVisible(View.VISIBLE);
            VasOmegaUtil.trackEvent("gp_vamosProfile_sw");
            if (!OasSPUtil.getDidShowPersonCenterTips(mContext)) {
                mView.showPersonCenterTipsView();
                OasSPUtil.setDidShowPersonCenterTips(mContext);
            }
        } else {
            mView.setAvatarVisible(View.INVISIBLE);
        }
    }

    /**
     * Wraps the URL in a web view model and opens it in OasWebActivity.
     */
    public void jump2WebView(String url) {
        Intent intent = new Intent(mContext, OasWebActivity.class);
        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(url));
        startActivity(intent);
    }

    private void setupAvatar(String avatarUrl) {
        // Glide refuses loads for a destroyed activity, so nothing is loaded once the activity is
        // finishing or destroyed.
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }

        // Fallback order: the argument, then the stored user avatar URL, then the default head
        // drawable.
        if (TextUtil.isEmpty(avatarUrl)) {
            avatarUrl = OasNationComponentDataUtil.getUserAvatarUrl(mContext);
        }
        if (TextUtil.isEmpty(avatarUrl)) {
            mView.setAvatar(ContextCompat.getDrawable(mContext, R.drawable.global_default_head));
        } else {
            // Loads a center-cropped bitmap with the default head as placeholder, and setResource
            // wraps it in a circular drawable instead of setting it directly.
            Glide.with(mContext).asBitmap()
                    .load(avatarUrl)
                    .placeholder(R.drawable.global_default_head)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(mView.getAvatar()) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mView.getAvatar().setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * Starts from the given defaults and overrides only what the config supplies: text only when
     * non-empty, and each color through string2Color with the current default passed as its second
     * argument; a null originModel returns the defaults.
     */
    private TabInfoUIModel convert(StaticConfigModel.TabInfo originModel,
                                   String defaultText,
                                   int defaultCheckedFgColor,
                                   int defaultCheckedBgColor,
                                   int defaultUnCheckedFgColor,
                                   int defaultUnCheckedBgColor) {
        TabInfoUIModel ret = new TabInfoUIModel(defaultText,
                defaultCheckedFgColor,
                defaultCheckedBgColor,
                defaultUnCheckedFgColor,
                defaultUnCheckedBgColor);

        if (originModel == null) {
            return ret;
        }
        if (!TextUtils.isEmpty(originModel.text)) {
            ret.text = originModel.text;
        }
        if (null != originModel.checked) {
            ret.checkedFgColor = ConvertUtil.string2Color(originModel.checked.foregroundColor, ret.checkedFgColor);
            ret.checkedBgColor = ConvertUtil.string2Color(originModel.checked.backgroundColor, ret.checkedBgColor);
        }
        if (null != originModel.unchecked) {
            ret.unCheckedFgColor = ConvertUtil.string2Color(originModel.unchecked.foregroundColor, ret.unCheckedFgColor);
            ret.unCheckedBgColor = ConvertUtil.string2Color(originModel.unchecked.backgroundColor, ret.unCheckedBgColor);
        }
        return ret;
    }

    /**
     * Each level of the stored config is null-checked; with no config both tabs use defaults, e.g.
     * "Rider" with white text on #FEB23F when checked and black on white when unchecked, and
     * "Driver" with #3388FF.
     */
    private void updateTabUI() {
        Store<StaticConfigModel> store = Store.getStore(StaticConfigModel.class, "", "");

        StaticConfigModel.TabInfo rider = null, driver = null;
        if (store != null && store.getData() != null && store.getData().topTabInfo != null) {
            rider = store.getData().topTabInfo.riderTab;
            driver = store.getData().topTabInfo.driverTab;
        }
        mRiderTabModel = convert(rider, "Rider", Color.WHITE, ConvertUtil.string2Color("#FEB23F", Color.BLUE), Color.BLACK, Color.WHITE);
        mDriverTabModel = convert(driver, "Driver", Color.WHITE, ConvertUtil.string2Color("#3388FF", Color.BLUE), Color.BLACK, Color.WHITE);

        // Only the NewVasHomeToolBarViewV2 view receives tab info; for other views the models are
        // still rebuilt and stored.
        if (mView instanceof NewVasHomeToolBarViewV2) {
            ((NewVasHomeToolBarViewV2) mView).setTabInfo(mRole, mRiderTabModel, mDriverTabModel);
        }
    }

    /**
     * Role 1 is tracked as "driver"; any other value as "rider".
     */
    private void trackRoleChangeClick(int role) {
        Map<String, Object> map = new HashMap<>();
        if (role == 1) {
            map.put("user_type", "driver");
        } else {
            map.put("user_type", "rider");
        }
        VasOmegaUtil.trackEvent("gp_vamosHome_tab_ck", map);
    }

}
