/*
 * Home-page presenter. On add it enters the home page scene and keeps its controller for map
 * resets. It also registers for touch events, adds either a biz-bar-sized bottom mask (new UI) or
 * a plain mask, subscribes to role-switch and panel-scroll events, and registers on EventBus for
 * nav bar events. onBackHome and onLeaveHome repeat or undo the scene, reset-map, scroll, touch
 * and mask steps when the home page comes back or is left. It swaps in its own reset listener that
 * enlarges the top padding and always resets the map.
 */
package com.didiglobal.vamos.comp.mapflow.presenter;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.didi.common.map.MapView;
import com.didi.common.map.model.Padding;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.vamos.homepage.VamosHomePageSceneParam;
import com.didi.sdk.home.bizbar.BizNavBarEvent;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didiglobal.oasis.business.event.ResetMapEvent;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.mapflow.view.IMapFlowDelegateView;
import com.quavaro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter implements MapView.TouchEventListener {

    protected ISceneController mHomePageController;
    private boolean mIsHomeNewUI = false;


    public HomeMapFlowDelegatePresenter(final ComponentParams params) {
        super(params);
        // Replaced in the constructor so that the base onAdd subscribes this version. Unlike the
        // base listener, it ignores the auto-changed flag and always calls resetMap.
        mResetMapListener = new BaseEventPublisher.OnEventListener<ResetMapEvent>() {
            @Override
            public void onEvent(String key, ResetMapEvent event) {
                if ("vas_event_map_reset_map".equals(key) && event != null && event.getPadding() != null) {
                    Padding param = event.getPadding();
                    mCurrentPadding = param;
                    // Mutates the event's Padding in place before recycle. With dip2px(94) at 188
                    // px and a 48 px status bar, a top of 100 becomes 336.
                    mCurrentPadding.top = mCurrentPadding.top + OasUIUtil.dip2px(mContext, 360 - 266) + AppUtils.getStatusBarHeight(mContext);
                    event.recycle();
                    resetMap();
                }
            }
        };
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Entering the scene first sets mHomePageController, which getSceneController returns for
        // later resets.
        enterHomePageScene();
        if (mView.getMapFlowView().getMapView() != null) {
            mView.getMapFlowView().getMapView().addTouchEventListener(this);
        }

        // Read once per onAdd. The same flag later picks which mask to remove, so the removed mask
        // matches the one added.
        mIsHomeNewUI = NewUISwitchUtils.isHomeNewUI();
        if (mIsHomeNewUI) {
            mView.addBottomMask(mBusinessContext.getBizBarHeight());
        } else {
            mView.addMaskView();
        }
        subscribe("vas_event_home_switch_role", mRoleChangeListener);
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        // Registers onReceive for BizNavBarEvent; onRemove unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mView.getMapFlowView().getMapView() != null) {
            mView.getMapFlowView().getMapView().removeTouchEventListener(this);
        }
        if (mIsHomeNewUI) {
            mView.removeBottomMask();
        } else {
            mView.removeMaskView();
        }

        unsubscribe("vas_event_home_switch_role", mRoleChangeListener);
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBackHome(Bundle state) {
        super.onBackHome(state);
        enterHomePageScene();
        // Re-subscribes the reset listener that onLeaveHome dropped; role-switch and EventBus
        // registrations stay active across leave and back.
        subscribe("vas_event_map_reset_map", mResetMapListener);
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        mView.getMapFlowView().getMapView().addTouchEventListener(this);
        if (mIsHomeNewUI) {
            mView.addBottomMask(mBusinessContext.getBizBarHeight());
        } else {
            mView.addMaskView();
        }

    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribe("vas_event_map_reset_map", mResetMapListener);
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        mView.getMapFlowView().getMapView().removeTouchEventListener(this);
        if (mIsHomeNewUI) {
            mView.removeBottomMask();
        } else {
            mView.removeMaskView();
        }

    }

    /**
     * Passes mMapChangeListener so the scene's show and hide reset requests become published
     * events. The stored controller is null when there is no map flow view.
     */
    protected void enterHomePageScene() {
        VamosHomePageSceneParam param = new VamosHomePageSceneParam();
        param.mapChangeListener = mMapChangeListener;
        mHomePageController = transformToHomePageScene(param);

    }


    @Override
    protected ISceneController getSceneController() {
        return mHomePageController;
    }

    @Override
    protected int getMapBizId() {
        return super.getMapBizId();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    /**
     * Only values 1 and 0 change mRole; other values leave it as is. In the new UI the view
     * height, biz bar colour and divider are reset on every role switch.
     */
    private BaseEventPublisher.OnEventListener<Integer> mRoleChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {


        @Override
        public void onEvent(String eventkey, Integer value) {
            if (value.equals(1)) {
                mRole = 1;
            } else if (value.equals(0)) {
                mRole = 0;
            }
            if (mIsHomeNewUI) {
                mView.adjustViewHeight(0);
                mBusinessContext.setBizBarBackgroundColor(ContextCompat.getColor(mContext, R.color.new_ui_biz_nav_background));
                mBusinessContext.hideBizBarDivider();
            }

        }
    };

    /**
     * Matches the key without regard to case and passes the value to adjustViewHeight only in the
     * new UI.
     */
    protected BaseEventPublisher.OnEventListener mOnScrollEventListener = new BaseEventPublisher.OnEventListener<Integer>() {

        @Override
        public void onEvent(String eventkey, Integer value) {
            if (eventkey.equalsIgnoreCase("vas_event_xpanel_height_changed_scroll_listener") && mIsHomeNewUI) {
                mView.adjustViewHeight(value);
            }

        }
    };


    /**
     * Delivered on the main thread. State 1 applies the event height, state 3 sets the height to
     * 0, and other states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(BizNavBarEvent event) {
        if (event != null) {
            if (1 == event.state) {
                mView.setBizBarHeight(event.height);
            } else if (3 == event.state) {
                mView.setBizBarHeight(0);
            }
        }

    }

    /**
     * A non-empty page turns on zoom tracking, reported with page "home".
     */
    @Override
    protected String getMapPage() {
        return "home";
    }
}
