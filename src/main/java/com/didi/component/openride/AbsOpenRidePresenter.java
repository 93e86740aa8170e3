/*
 * Presenter for the open ride entrance: it asks the server whether open ride is available, shows
 * or hides the entrance, and runs the deep link flow of driver lookup, card binding and QR
 * scanning. onAdd subscribes the event listeners and onRemove drops them, so the two must stay
 * paired. The panel height, the safe toolkit height and a 4dp offset together set how far the view
 * is shifted up. Results are kept in FormStore and GlobalSPUtil, so that later callbacks and the
 * view can read them. Subclasses supply the click handling for the entrance.
 */
package com.didi.component.openride;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.event.BaseDeepLinkEvent;
import com.didi.component.business.event.OpenRideDeepLinkEvent;
import com.didi.component.business.event.SafeToolkitVisibilityEvent;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.common.bff.BFFStore;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.Animations;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.openride.newscan.GlobalQRScanActivity;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.sdk.global.DidiGlobalPayApiFactory;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.PayMethodInfoResult;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

public abstract class AbsOpenRidePresenter extends BaseExpressPresenter<IOpenRideView> {

    /**
     * Height of the safe toolkit view while it is visible, and 0 while it is hidden; it is added
     * to the upward shift.
     */
    private int mSafeToolkitHeight;
    /**
     * Last default panel height that was accepted; negative and unchanged values never replace it.
     */
    private int mDefaultBottom;
    /**
     * Last panel bottom reported by scrolling; the translation is worked out from this value.
     */
    private int mPaddingBottom;
    /**
     * 4dp in pixels, set in onAdd by initViewYOffset; until then it is 0.
     */
    private float yOffset = 0f;

    /**
     * Set while a checkOpenRide request is in flight, so repeated checks return early; onFinish
     * clears it.
     */
    private boolean isRequestingOnlinePayAbility;

    private static final int REQUEST_CODE_SIGN_CARD = 100;

    private boolean isFirstAdd = true;
    private static final int ON_LINE_CHECK = 1;

    public AbsOpenRidePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        checkOpenRideAvailable();
        subscribe("event_xpanel_height_changed", mOnHeightChangedEventListener);
        subscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        // Sticky subscription, so the last safe toolkit visibility is delivered at once and the
        // offset is right from the start.
        BaseEventPublisher.getPublisher().subscribeSticky("event_visibility_changed",
                mOnSafeToolkitVisibilityListener);
        subscribe("event_handle_open_ride_deep_link", mDeepLinkReceiver);
        subscribe("event_open_ride_show_sug_page", mShowSugPageListener);

        // The offset must be known before the height requests below trigger translations.
        initViewYOffset();
        doPublish("event_request_fetch_default_height");
        doPublish("event_request_fetch_default_scroll_height");
    }

    @Override
    protected void onRemove() {
        // Each subscription made in onAdd is undone here, before the base class tears down.
        BaseEventPublisher.getPublisher().unsubscribe("event_visibility_changed",
                mOnSafeToolkitVisibilityListener);
        unsubscribe("event_xpanel_height_changed", mOnHeightChangedEventListener);
        unsubscribe("event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        unsubscribe("event_handle_open_ride_deep_link", mDeepLinkReceiver);
        unsubscribe("event_open_ride_show_sug_page", mShowSugPageListener);
        super.onRemove();
    }

    protected void onXPanelDefaultHeightChanged(int defaultHeight) {
        // Negative or unchanged defaults are ignored. Example: padding 500 and a new default of
        // 400 calls the scroll handler with 400, so the entrance follows the smaller panel.
        if (defaultHeight < 0 || mDefaultBottom == defaultHeight) {
            return;
        }
        mDefaultBottom = defaultHeight;
        if (mPaddingBottom > mDefaultBottom) {
            OnXPanelHeightScrollChanged(mDefaultBottom);
        }
    }

    protected void OnXPanelHeightScrollChanged(int height) {
        if (mDefaultBottom < 0) {
            mDefaultBottom = height;
        }
        mPaddingBottom = height;
        // Negative value moves the view up. Example: padding 300, yOffset 8, toolkit 100 gives
        // -408.
        translationY(-getNewHeightWithUIOffset(mPaddingBottom) - mSafeToolkitHeight);
    }

    protected BaseEventPublisher.OnEventListener mOnHeightChangedEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer defaultHeight) {
            if (key.equalsIgnoreCase("event_xpanel_height_changed")) {
                onXPanelDefaultHeightChanged(defaultHeight);
            }
        }
    };

    protected BaseEventPublisher.OnEventListener mOnScrollEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer bottom) {
            if (key.equalsIgnoreCase("event_xpanel_height_changed_scroll_listener")) {
                OnXPanelHeightScrollChanged(bottom);
            }
        }
    };

    protected BaseEventPublisher.OnEventListener mOnSafeToolkitVisibilityListener = new BaseEventPublisher.OnEventListener<SafeToolkitVisibilityEvent>() {
        @Override
        public void onEvent(String key, SafeToolkitVisibilityEvent event) {
            if (key.equalsIgnoreCase("event_visibility_changed")) {
                // The translation is recomputed with the current padding, so the entrance clears
                // the toolkit as it appears or hides.
                if (event.isVisible) {
                    mSafeToolkitHeight = event.mViewHeight;
                } else {
                    mSafeToolkitHeight = 0;
                }
                int height = getNewHeightWithUIOffset(mPaddingBottom);
                translationY(-height - mSafeToolkitHeight);
            }
        }
    };

    protected BaseEventPublisher.OnEventListener<BaseDeepLinkEvent> mDeepLinkReceiver = new BaseEventPublisher.OnEventListener<BaseDeepLinkEvent>() {
        @Override
        public void onEvent(String key, BaseDeepLinkEvent event) {
            // The sticky copy is removed first, even for a null payload, so the same deep link is
            // not delivered again.
            BaseEventPublisher.getPublisher().removeStickyEvent(key);
            if (event == null) {
                return;
            }
            if (event instanceof OpenRideDeepLinkEvent) {
                // Only open ride deep links start the availability check, which leads on to
                // handleDeepLink.
                checkOpenRideAvailable();
            }
        }
    };

    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowSugPageListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent message) {
            if ("event_open_ride_show_sug_page".equals(key)) {
                openSugPage();
            }
        }
    };

    private void initViewYOffset() {
        yOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Adds yOffset only when the height is larger than it. Example: with yOffset 8, 300 gives 308
     * and 5 stays 5. With no view attached the height is returned unchanged.
     */
    protected int getNewHeightWithUIOffset(int oldHeight) {
        int newHeight = oldHeight;
        if (mView == null) {
            return newHeight;
        }
        if (oldHeight > yOffset) {
            newHeight = (int) (oldHeight + yOffset);
        }
        return newHeight;
    }

    private void translationY(int height) {
        if (null != mView) {
            mView.setTranslationY(height);
        }
    }

    public void setVisible(boolean isVisible) {
        mView.setVisible(isVisible);
    }

    /**
     * 保存是否支持在线支付和Brand信息，然后处理deeplink流程
     */
    private void checkPayMethodSucess(PayMethodInfoResult payMethodInfoResult) {
        // Stores the online pay ability and brand before handleDeepLink, which reads the ability
        // back from FormStore.
        if (payMethodInfoResult == null) {
            return;
        }
        FormStore.getInstance().setOpenRideHasOnlinePayAbility(payMethodInfoResult.checkResult);
        FormStore.getInstance().setOpenRideBrand(payMethodInfoResult.openRideBrand);
        handleDeepLink();
    }

    /**
     * 绑定卡
     */
    public void addOnlineCreditCard() {
        DidiGlobalAddCardData.AddCardParam param = new DidiGlobalAddCardData.AddCardParam();
        param.bindType = 1;
        // Result comes back in onActivityResult under REQUEST_CODE_SIGN_CARD.
        DidiGlobalPayApiFactory.createDidiPay()
                .startAddCreditCardActivity(getHost(), requestCodeForHost(REQUEST_CODE_SIGN_CARD), param);
    }

    /**
     * 根据司机码查询司机信息
     */
    private void getDriverInfo() {
        // Driver code is read from FormStore and was stored there earlier.
        int driverCode = FormStore.getInstance().getDriverCode();
        CarRequest.confirmPinCode(mContext, driverCode, new ResponseListener<PinCodeInfoResult>() {
            @Override
            public void onSuccess(PinCodeInfoResult infoResult) {
                FormStore.getInstance().setDriverInfo(infoResult);
                // Without online pay the scanner is not opened here; the card-binding result opens
                // it instead.
                if (FormStore.getInstance().getOpenRideHasOnlinePayAbility() == false) {
                    return;
                }
                // After a successful card binding, onActivityResult has already opened the
                // scanner, so it is not opened a second time.
                if (!FormStore.getInstance().isOpenRideFromDeepLinkBindCardSuc()) {
                    startActivity(GlobalQRScanActivity.getIntent(mContext));
                }
            }

            @Override
            public void onError(PinCodeInfoResult infoResult) {
                checkDriverInfoError(infoResult);
            }

            @Override
            public void onFail(PinCodeInfoResult infoResult) {
                checkDriverInfoError(infoResult);
            }

            @Override
            public void onFinish(PinCodeInfoResult infoResult) {

            }
        });
    }

    private void checkDriverInfoError(PinCodeInfoResult pinCodeInfoResult) {
        // A null or available result shows nothing. errno -1 shows the local network error text,
        // and any other code shows the server's errmsg.
        if (pinCodeInfoResult == null || pinCodeInfoResult.isAvailable()) {
            return;
        }
        if (pinCodeInfoResult.errno == -1) {
            ToastHelper.showShortInfo(mContext, mContext.getString(R.string.global_open_ride_net_error), R.drawable.global_toast_error);
        } else {
            ToastHelper.showShortInfo(mContext, pinCodeInfoResult.errmsg, R.drawable.global_toast_error);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_CARD: {
                if (resultCode == Activity.RESULT_OK) {
                    // Flag is read by getDriverInfo so it does not open the scanner again.
                    FormStore.getInstance().setIsOpenRideFromDeepLinkBindCardSuc(true);
                    // 成功绑卡后展示用户扫码页面
                    startActivity(GlobalQRScanActivity.getIntent(mContext));
                } else {
                    // A cancelled or failed binding clears both open ride flags, so the flow ends
                    // here.
                    if (FormStore.getInstance().isOpenRideFromDeepLink()) {
                        FormStore.getInstance().setIsOpenRideFromDeepLink(false);
                    }
                    FormStore.getInstance().setIsFromOpenRide(false);
                }
                break;
            }
        }
    }

    /**
     * 检查是否支持open ride在线支付功能，请求成功则显示入口，否则隐藏
     */
    protected void checkOpenRideAvailable() {
        // Prevents overlapping requests; callers during a request get nothing.
        if (isRequestingOnlinePayAbility) {
            return;
        }
        int userType = BFFStore.getCarWanliuUserType(mContext);
        isRequestingOnlinePayAbility = true;
        CarRequest.checkOpenRide(mContext, 1, 0, userType, new ResponseListener<PayMethodInfoResult>() {
            @Override
            public void onSuccess(PayMethodInfoResult payMethodInfoResult) {
                // Success shows the entrance and goes on with the deep link flow, while error or
                // failure only hide it.
                setOpenRideEntranceVisible(true);
                checkPayMethodSucess(payMethodInfoResult);
            }

            @Override
            public void onError(PayMethodInfoResult payMethodInfoResult) {
                setOpenRideEntranceVisible(false);
            }

            @Override
            public void onFail(PayMethodInfoResult payMethodInfoResult) {
                setOpenRideEntranceVisible(false);
            }

            @Override
            public void onFinish(PayMethodInfoResult payMethodInfoResult) {
                isRequestingOnlinePayAbility = false;
            }
        });
    }

    /**
     * 如果deeplink流程，先看是否有在线支付能力，如果没有，引导进入绑卡页面
     */
    private void handleDeepLink() {
        // Both branches look up the driver. Without online pay, card binding also starts, and its
        // result later opens the scanner.
        if (FormStore.getInstance().isOpenRideFromDeepLink()) {
            if (FormStore.getInstance().getOpenRideHasOnlinePayAbility()) {
                // 有在线支付能力，查询司机信息
                getDriverInfo();
            } else {
                // 没有在线支付能力，查询司机信息并进入绑卡流程
                getDriverInfo();
                addOnlineCreditCard();
            }
        }
    }

    private void setOpenRideEntranceVisible(final boolean isAvailable) {
        // Availability is saved so refreshOpenRideEntranceVisible can restore it; the view change
        // is posted to the UI thread one second later.
        GlobalSPUtil.setOpenRideAvailable(mContext, isAvailable);
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisible(isAvailable);
            }
        }, 1000);
    }

    protected void refreshOpenRideEntranceVisible() {
        // Only shows the entrance and never hides it; the wait is the same one second as above.
        if (GlobalSPUtil.isOpenRideAvailable(mContext)) {
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisible(true);
                }
            }, 1000);
        }
    }

    /**
     * 跳转到sug输入页面，无定位且未登录时先去登录
     */
    private void openSugPage() {
        // Login is required only when there is neither a known location nor a logged-in user.
        if (NationComponentDataUtil.getLastKnownLocation() == null && !NationComponentDataUtil.isLoginNow()) {
            OneLoginFacade.getAction().go2Login(mContext);
        } else {
            Bundle bundle = new Bundle();
            if (NewUISwitchUtils.isHomeNewUI()) {
                // New home UI opens the suggestion page through an event with argument 2; the old
                // UI starts a session and forwards to page 2002 with an empty bundle.
                doPublish("event_show_new_sug_page", 2);
            } else {
                mComponentProxy.createSession("home_open_ride");
                forward(2002, bundle, getAnimations());
            }
        }
    }

    public Animations getAnimations() {
        // Slide in from the bottom on open and out to the bottom on close.
        return new Animations(R.anim.bottom_in, 0, R.anim.bottom_out, 0);
    }

    /**
     * open ride入口点击事件
     */
    public abstract void onOpenRideEntranceClick();

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // First resume is skipped because onAdd has already started a check.
        if (!isFirstAdd) {
            checkOpenRideAvailable();
        }
        isFirstAdd = false;
    }
}
