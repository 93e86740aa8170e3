/*
 * Home-screen title bar fragment: it shows the left profile button, the IM message entry, a
 * network-state bar, the top entrance tabs and a bubble that appears once for members with country
 * code +81 or 81. Views are found in onCreateView, so every method that reaches them through
 * topEntranceLayout or the title-bar delegate calls needs the view to exist first. Login and
 * logout listeners, plus an EventBus subscription, keep the IM entry and the red dot up to date.
 * Clicks and exposures are reported through OmegaSDK with city, country and selected group ID
 * attached.
 */
package com.didi.sdk.home.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.beatles.im.access.exportUI.IMMessageEnterView;
import com.didi.beatles.im.manager.IMManager;
import com.didi.sdk.app.DIDIApplicationDelegate;
import com.didi.sdk.app.ITitleBarDelegate;
import com.didi.sdk.async.AsyncLayoutFactory;
import com.didi.sdk.events.RedDotStatusEvent;
import com.didi.sdk.home.model.TopCarGroupWrapper;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.misconfig.model.CarGrop;
import com.didi.sdk.misconfig.model.HotInfo;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.sidebar.SidebarEvent;
import com.didi.sdk.util.SPUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.view.NetWorkTitleBar;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.usercenter.api.UserCenterFacade;
import com.didi.usercenter.entity.UserInfo;
import com.didichuxing.dfbasesdk.utils.UIHandler;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTitleBarFragment extends Fragment implements View.OnClickListener, ITitleBarDelegate {

    private ImageView leftBtn;

    private ImageView rightBtn;

    //小红点
    private ImageView redDot;

    /**
     * Stays null until onCreateView, which is why most of the methods that use it check for null.
     */
    private IMMessageEnterView mMessageEnterView = null;

    private NetWorkTitleBar netWorkTitleBar;

    /**
     * Callback supplied by the host; the inner listener field forwards network-bar changes to it.
     */
    private NetWorkTitleBar.OnViewVisibilityChangeListener onViewVisibilityChangeListener;
    private TopEntranceLayout topEntranceLayout;

    private View mHomeTopTitleLayout;

    private View root;

    /**
     * The logger tag names the top entrance layout because the only message logged is about hiding
     * that layout.
     */
    private Logger logger = LoggerFactory.getLogger("TopEntranceLayout");

    private TextView mMemberGradeTips;

    private LoginListeners.LoginListener mLoginListener;

    private LoginListeners.LoginOutListener mLoginOutListener;

    /**
     * Stores the host callback and, if the view already exists, attaches the inner forwarding
     * listener rather than the host callback, so the top-margin handling always runs before the
     * host is told.
     */
    public void setOnViewVisibilityChangeListener(NetWorkTitleBar.OnViewVisibilityChangeListener listener) {
        this.onViewVisibilityChangeListener = listener;
        if (netWorkTitleBar != null) {
            netWorkTitleBar.setOnViewVisibilityChangeListener(this.listener);
        }
    }

    private NetWorkTitleBar.OnViewVisibilityChangeListener listener = new NetWorkTitleBar.OnViewVisibilityChangeListener() {

        @Override
        public void onNetWorkStateChanged(View longVisibleView) {
            // Notifies the host first, then moves the title layout down by the error-bar height
            // while the network bar's long-visible view is shown, and back to the normal height
            // otherwise.
            onViewVisibilityChangeListener.onNetWorkStateChanged(netWorkTitleBar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHomeTopTitleLayout.getLayoutParams();
            if (longVisibleView.getVisibility() == View.VISIBLE) {
                params.topMargin = (int) getAppResources().getDimension(R.dimen.home_network_error_height);
            } else {
                params.topMargin = (int) getAppResources().getDimension(R.dimen.home_network_normal_height);
            }
        }
    };

    /**
     * Reports an exposure event with the hot tab and its show type each time the top entrance
     * layout shows hot info for a car group.
     */
    private TopEntranceLayout.TopHotInfoListener hotInfoListener = new TopEntranceLayout.TopHotInfoListener() {
        @Override
        public void onHotInfoShow(CarGrop carGrop, HotInfo hotInfo) {
            HashMap<String, Object> args = new HashMap<>(2);
            args.put("hot_tab", hotInfo.hotTab);
            args.put("hot_show_type", hotInfo.hotShowType);
            OmegaSDK.trackEvent("ibt_gp_business_label_sw", args);
        }
    };

    /**
     * Returns true when the network bar is INVISIBLE or GONE and false only when it is VISIBLE; it
     * needs onCreateView to have run.
     */
    public boolean isHideNetworkTitlteBar() {
        if (netWorkTitleBar.getVisibility() == View.VISIBLE) {
            return false;
        }

        return true;
    }

    private Resources getAppResources() {
        return DIDIApplicationDelegate.getAppContext().getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so red-dot events arrive for the whole
        // fragment lifetime, not only while the view exists.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        mLoginListener = new LoginListeners.LoginListener() {
            @Override
            public void onSuccess(Activity activity, String s) {
                refreshIMEnterView();
            }

            @Override
            public void onCancel() {

            }
        };
        // A successful login refreshes the IM entry so it reflects the new account; this listener
        // is removed in onDestroy.
        OneLoginFacade.getFunction().addLoginListener(mLoginListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (mLoginListener != null) {
            OneLoginFacade.getFunction().removeLoginListener(mLoginListener);
            mLoginListener = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses a view inflated ahead of time when the async factory has one, and falls back to
        // inflating the layout without a parent otherwise.
        root = AsyncLayoutFactory.getInstance().getViewByResId(R.layout.f_title_bar);
        if (root == null) {
            root = inflater.inflate(R.layout.f_title_bar, null);
        }

        leftBtn = (ImageView) root.findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(onClickListenerLeftButton);
        rightBtn = (ImageView) root.findViewById(R.id.right_btn);
        redDot = (ImageView) root.findViewById(R.id.redDot);
        mMemberGradeTips = (TextView) root.findViewById(R.id.member_grade_tips_tv);
        mMessageEnterView = (IMMessageEnterView) root.findViewById(R.id.message_enter);
        mHomeTopTitleLayout = root.findViewById(R.id.home_toptitle_layout);
        // The IM entry asks this callback before it opens messages: a logged-in user proceeds, and
        // a logged-out user is sent to login; both outcomes are tracked with is_login 1 or 0.
        mMessageEnterView.setIMEnterViewCallBack(new IMMessageEnterView.IMEnterViewCallBack() {
            @Override
            public boolean isUserHasLogin() {
                if (NationTypeUtil.getNationComponentData().getLoginInfo().isLoginNow()) {
                    trackIMClickEvent(1);
                    return true;
                }
                OneLoginFacade.getAction().go2Login(getContext());
                trackIMClickEvent(0);
                return false;
            }
        });

        netWorkTitleBar = (NetWorkTitleBar) root.findViewById(R.id.networkTitleBar);
        netWorkTitleBar.setOnViewVisibilityChangeListener(listener);

        topEntranceLayout = (TopEntranceLayout) root.findViewById(R.id.title_bar_enter_container);
        // Attaches the hot-info tracker now, because topEntranceLayout was only found on the line
        // before.
        setHotInfoListener(hotInfoListener);

        // Registers the logout listener together with the view; onDestroyView removes it, so the
        // two calls stay paired.
        launchLoggingStateCheck();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 日本会员等级tips红点
     */
    boolean memberTipHasShown = false;

    /**
     * Shows the member bubble at most once per fragment instance and at most once per install: the
     * in-memory flag is set before any other check, so a failed check is not retried until a new
     * instance is created, and the stored counter stops it for good after the first display.
     */
    private void showMemberTips4JP() {
        if (getContext() == null) return;
        if (isDetached()) return;

        if (memberTipHasShown) return;

        memberTipHasShown = true;

        UserInfo userInfo = UserCenterFacade.getIns().getUserInfo(getActivity());
        if (userInfo == null || userInfo.getGradeInfo() == null) {
            return;
        } else {
            // An empty code, or any code other than +81 or 81 (case is ignored), ends the method
            // without showing the bubble.
            String countryCode = userInfo.getCountry_code();
            if (TextUtil.isEmpty(countryCode)) {
                return;
            } else if (!("+81".equalsIgnoreCase(countryCode) || "81".equalsIgnoreCase(countryCode))) {
                return;
            }

            // A stored value above zero means the bubble was already shown on an earlier launch.
            int number = (int) SPUtils.get(getContext(), "memeber_center_remind_bubble_displaytimes", 0);
            if (number > 0) {
                return;
            }

            if (mMemberGradeTips != null) {
                mMemberGradeTips.setVisibility(View.VISIBLE);
                mMemberGradeTips.setText(getString(R.string.JpRider_Relaunch_View_zSSt));
                OmegaSDK.trackEvent("gp_membubble_sw");

                mMemberGradeTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackHelper.trackViewOnClick(view);
                        view.setVisibility(View.GONE);
                    }
                });

                // Written only after the bubble is made visible, so a missing tips view does not
                // use up the single display.
                SPUtils.put(getContext(), "memeber_center_remind_bubble_displaytimes", 1);
            }
        }
    }

    /**
     * Builds the IM click event: login state, whether IM has a red dot, and the unread count read
     * from the badge text.
     */
    private void trackIMClickEvent(int isLogin) {
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("is_login", isLogin);

        int redpoint = IMManager.getInstance().isIMHaveRedDot() ? 1 : 0;
        mapData.put("redpoint", redpoint);

        int number = 0;
        // The count is read only while a red dot exists; text that fails the digit check or the
        // parse leaves 0, so "7" gives number 7 and anything unreadable gives 0.
        if (mMessageEnterView != null && redpoint == 1)
        {
            View view = mMessageEnterView.findViewById(R.id.message_numv);
            if (view != null && view instanceof TextView) {
                String textNumb = ((TextView)view).getText().toString();
                if (TextUtil.isDigit(textNumb)) {
                    try {
                        number = Integer.parseInt(textNumb);
                    } catch (Exception e)
                    {
                        number = 0;
                    }

                }
            }
        }

        mapData.put("number", number);
        mapData.put("city_id", NationTypeUtil.getNationComponentData().getCityId());
        mapData.put("country_code", NationTypeUtil.getNationComponentData().getLocCountry());
        mapData.put("product_id", ConfProxy.getInstance().getSelectedGroupId());
        OmegaSDK.trackEvent("pas_home_message_ck", mapData);
    }

    /**
     * Hides the member bubble; both left-button click paths call it so the bubble goes away once
     * the user taps the button.
     */
    private void dismissMemberGradeTips()
    {
        if (mMemberGradeTips != null && mMemberGradeTips.getVisibility() == View.VISIBLE) {
            mMemberGradeTips.setVisibility(View.GONE);
        }
    }

    public void refreshIMEnterView() {
        if (mMessageEnterView != null) {
            mMessageEnterView.refresh();
        }
    }

    /**
     * Clears the IM entry's state on logout so the previous account's messages and badge are no
     * longer shown.
     */
    private void launchLoggingStateCheck() {
        mLoginOutListener = new LoginListeners.LoginOutListener() {
            @Override
            public void onSuccess() {
                if (mMessageEnterView != null) {
                    mMessageEnterView.refresh();
                    mMessageEnterView.resetState();
                }
            }
        };
        OneLoginFacade.getFunction().addLoginOutListener(mLoginOutListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMessageEnterView != null) {
            mMessageEnterView.refresh();
        }

        if (netWorkTitleBar != null) {
            netWorkTitleBar.refreshOnResume();
        }

        // Delayed by 100 ms and posted to the UI handler; the method itself returns early when the
        // fragment has no context or is detached by then.
        UIHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showMemberTips4JP();
            }
        }, 100);
    }



    /**
     * Default left-button handler: logged-out users are sent to login, logged-in users get an
     * openSidebar event on the EventBus; either way the click is tracked with is_login 1 or 0 and
     * the member bubble is dismissed.
     */
    private View.OnClickListener onClickListenerLeftButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AutoTrackHelper.trackViewOnClick(v);
            HashMap<String,Object> map = new HashMap<>();
            map.put("city_id", NationTypeUtil.getNationComponentData().getCityId());
            map.put("country_code", NationTypeUtil.getNationComponentData().getLocCountry());

            boolean isLogin = false;
            if (!NationTypeUtil.getNationComponentData().getLoginInfo().isLoginNow()) {
                OneLoginFacade.getAction().go2Login(getContext());

            } else {
                isLogin = true;
                SidebarEvent event = new SidebarEvent("openSidebar");
                EventBus.getDefault().post(event);
            }
            int login = isLogin ? 1 : 0;
            map.put("is_login", login);
            map.put("product_id", ConfProxy.getInstance().getSelectedGroupId());
            OmegaSDK.trackEvent("pas_home_profile_ck", map);
            dismissMemberGradeTips();
        }
    };

    /**
     * Delivered on the main thread, so the red dot's visibility can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRedDot(RedDotStatusEvent event) {
        redDot.setVisibility(event.isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoginOutListener != null) {
            OneLoginFacade.getFunction().removeLoginOutListener(mLoginOutListener);
            mLoginOutListener = null;
        }
    }

    @Override
    public void hideTitleBar() {
        if (null == root) {
            return;
        }

        root.setVisibility(View.GONE);
        if (this.onViewVisibilityChangeListener != null) {
            this.onViewVisibilityChangeListener.onNetWorkStateChanged(netWorkTitleBar);
        }
    }

    @Override
    public void restoreTitleBar() {
        if (null == leftBtn) {
            return;
        }
        root.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setImageResource(R.drawable.titlebar_left_selecttor);
        leftBtn.setOnClickListener(onClickListenerLeftButton);
        mMessageEnterView.setVisibility(View.VISIBLE);

        if (this.onViewVisibilityChangeListener != null) {
            this.onViewVisibilityChangeListener.onNetWorkStateChanged(netWorkTitleBar);
        }
    }

    @Override
    public void updateTitleBarLeftBtn(int resId, final View.OnClickListener listener) {
        if (null == leftBtn) {
            return;
        }
        leftBtn.setImageResource(resId);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                dismissMemberGradeTips();
                listener.onClick(v);
            }
        });
    }

    @Override
    public void hideTitleBarRightBtn() {
        if (null == mMessageEnterView) {
            return;
        }
        mMessageEnterView.setVisibility(View.GONE);
    }


    /**
     * Left empty, so views passed in are not added anywhere; the same holds for the alpha and
     * y-position reset methods below.
     */
    @Override
    public void addViewToRightRegion(View view) {

    }

    public void onLeaveHome() {
    }

    @Override
    public void resetTitleBarAlpha(float alpha) {

    }

    @Override
    public void resetTitleBarYPosition(int yPos) {

    }

    /**
     * Hides the entrance layout when there are fewer than two groups (null, 0 or 1), since a
     * single tab gives no choice, and shows it for two or more.
     */
    public void setConfigInfo(List<TopCarGroupWrapper> configInfo) {
        if (configInfo == null || configInfo.size() == 0 || configInfo.size() == 1) {
            topEntranceLayout.setVisibility(View.GONE);
            logger.debug("hide topEntranceLayout while size <= 1");
        } else {
            topEntranceLayout.setVisibility(View.VISIBLE);
        }
        // The data is passed on even when the layout is hidden, including null.
        topEntranceLayout.setData(configInfo);
    }

    /**
     * This setter and the ones after it go straight to topEntranceLayout, so they can only be
     * called after onCreateView.
     */
    public void setTopSelectListener(TopEntranceLayout.TopSelectListener listener) {
        topEntranceLayout.setSelectListener(listener);
    }

    public void setHotInfoListener(TopEntranceLayout.TopHotInfoListener listener) {
        topEntranceLayout.setHotInfoListener(listener);
    }

    public void switchToPage(String type) {
        topEntranceLayout.switchToPage(type);
    }
}
