/*
 * Drives the safety-toolkit entrance on the trip page: it fetches the toolkit status through a Bff
 * call, decides which hint bubble the view shows, and keeps the entrance positioned above the
 * bottom panel. Status replies, local broadcasts, bus events and the recording listener all feed
 * SafeToolkitData items into showBubbleWithRules, which shows one at once, queues it or dismisses
 * everything. BubbleDisplayHandler then advances the queue each time a bubble's show seconds run
 * out. mCurrentSFData, isHasCurrentBubble and mBubbleStateQueue form the shared bubble state,
 * while static fields hold share names and guide counters shared by every instance in the process.
 * register in onAdd must pair with unRegister in onRemove, and the subclass's refreshVisibility
 * gates each status refresh triggered by broadcasts and app resume.
 */
package com.didiglobal.vamos.safetoolkit.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.didi.bfflib.Bff;
import com.android.didi.bfflib.IBffProxy;
import com.android.didi.safetoolkit.activity.ActivityStack;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.util.UIUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didi.safetoolkit.business.toolkit.model.SfViewMenuModel;
import com.didi.safetoolkit.business.toolkit.model.SfViewRecordMenuModel;
import com.didi.safetoolkit.business.triprecording.TripRecordingManager;
import com.didi.safetoolkit.omega.SfOmegaUtil;
import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.fusionbridge.FusionUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.BaseWebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didichuxing.foundation.rpc.RpcService;
import com.didiglobal.oasis.business.event.FindRiderVisibleEvent;
import com.didiglobal.oasis.business.event.SwitchRiderVisibleEvent;
import com.didiglobal.oasis.business.event.VasSafeToolkitVisibilityEvent;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.psnger.store.PassengerOrderStore;
import com.didiglobal.vamos.safetoolkit.api.SafeToolkitBean;
import com.didiglobal.vamos.safetoolkit.api.SafeToolkitRequest;
import com.didiglobal.vamos.safetoolkit.utils.SafetoolkitOmegaUtils;
import com.didiglobal.vamos.safetoolkit.view.ISafeToolkitView;
import com.google.gson.JsonObject;
import com.quavaro.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base whose view is an ISafeToolkitView; the whole entrance uses this presenter as its
 * click listener, and subclasses supply refreshVisibility.
 */
public abstract class AbsSafeToolkitPresenter extends IPresenter<ISafeToolkitView> implements View.OnClickListener {

    /**
     * Sent as the page parameter of every status request made by requestSafeToolkitStatus.
     */
    private static final int PAGE_ONSERVICE = 3;
    /**
     * What code of the single delayed message that ends a timed bubble; every schedule and cancel
     * uses it, so removeMessages drops the pending timeout.
     */
    private static final int BUBBLE_MESSAGE_WHAT = 8001;
    /**
     * Applies to both the welcome bubble (state 7) and the add-contact bubble (state 6) in
     * isShouldShow.
     */
    private static final int LEAD_TO_SHARE_TIMES_MAX = 3;//引导分享展示次数最多3次


    /**
     * Static, so names cached by one instance are used by the share-result bubbles of any later
     * instance; set only by cacheNameString when a state 5 status arrives.
     */
    private static String mSharingNamesCache;
    /**
     * -1 means not yet loaded; onAdd reads the stored show count once per process, and the
     * in-memory value is never changed afterwards, even when isShouldShow writes an incremented
     * count to preferences.
     */
    private static int mAddTimes = -1;
    private static int mWelcomeTimes = -1;
    /**
     * Static one-shot flags: once cleared by isShouldShow, the stored count for that bubble kind
     * is raised at most once per process.
     */
    private static boolean isNeedPlusLeadShare = true;
    private static boolean isNeedPlusWelcome = true;
    protected SafeToolkitRequest mToolkitRequest;
    /**
     * Set by onPagePause and cleared by onPageResume; while true, bubbles become current but are
     * not drawn, and share-result broadcasts are dropped.
     */
    protected boolean isPause;
    /**
     * 4dp converted to pixels in onAdd; getNewHeightWithUIOffset adds it to panel heights that
     * exceed it.
     */
    private float yOffset = 0;
    /**
     * Last default panel height and last scrolled panel height received from the bus; every
     * translation is computed from mPaddingBottom.
     */
    private int mDefaultBottom;
    private int mPaddingBottom;
    protected int mFindRiderHeight = 0;//找人按钮的高度
    private int mSwitchBtnHeight = 0;

    /**
     * Bubbles waiting for the current one to time out, taken in FIFO order by
     * BubbleDisplayHandler; cleared on a dismiss, on a reporting bubble, or when the handler
     * reaches a sticky item.
     */
    private List<SafeToolkitBean.SafeToolkitData> mBubbleStateQueue = new ArrayList<>();
    /**
     * True while a bubble counts as displayed, including one only recorded during pause; while
     * set, new ordinary bubbles are queued instead of shown.
     */
    private boolean isHasCurrentBubble = false;
    /**
     * Last status reply; its menu list feeds the toolkit dialog, the recording page and the law
     * link, and its dataList is walked by showBubbleWithRules.
     */
    protected SafeToolkitBean mSafeToolkitBean = null;
    /**
     * Bubble currently shown or owed to the view; a show of -1 makes it sticky, and state 1 blocks
     * every other bubble in isShouldShow.
     */
    protected SafeToolkitBean.SafeToolkitData mCurrentSFData = null;

    /**
     * Built during construction; the no-argument Handler constructor binds to that thread's
     * Looper, so timeouts run on that thread.
     */
    private Handler mBubbleDisplayHandler = new BubbleDisplayHandler(this);

    /**
     * Receives the default panel height, which the panel sends after onAdd publishes its fetch
     * request; other keys are ignored.
     */
    protected BaseEventPublisher.OnEventListener<Integer> mOnEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String evt, Integer event) {
            if (evt.equalsIgnoreCase("vas_event_xpanel_height_changed")) {
                onXPanelDefaultHeightChanged(event);
            }
        }
    };
    /**
     * Receives each panel scroll height so the entrance follows the panel as it moves.
     */
    protected BaseEventPublisher.OnEventListener<Integer> mOnScrollEventListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String evt, Integer event) {
            if (evt.equalsIgnoreCase("vas_event_xpanel_height_changed_scroll_listener")) {
                onXPanelScrollChanged(event);
            }
        }
    };


    /**
     * A hidden find-rider button counts as height 0; the entrance is moved again from the last
     * scroll height so it clears the button.
     */
    protected BaseEventPublisher.OnEventListener<FindRiderVisibleEvent> mFindVisibleEventListener = new BaseEventPublisher.OnEventListener<FindRiderVisibleEvent>() {
        @Override
        public void onEvent(String evt, FindRiderVisibleEvent event) {
            if (evt.equals("vas_event_find_visible_changed")) {
                mFindRiderHeight = event.isVisible() ? event.getViewHeight() : 0;
                int offset = getNewHeightWithUIOffset(mPaddingBottom);
                translationY(-offset);
            }
        }
    };

    /**
     * Same as the find-rider listener but for the switch button; translationY subtracts both
     * heights together.
     */
    protected BaseEventPublisher.OnEventListener<SwitchRiderVisibleEvent> mSwitchVisibleEventListener = new BaseEventPublisher.OnEventListener<SwitchRiderVisibleEvent>() {
        @Override
        public void onEvent(String evt, SwitchRiderVisibleEvent event) {
            if (evt.equals("vas_event_switch_visible_changed")) {
                mSwitchBtnHeight = event.isVisible() ? event.getViewHeight() : 0;
                int offset = getNewHeightWithUIOffset(mPaddingBottom);
                translationY(-offset);
            }
        }
    };


    /**
     * Kept so getComponentParams can read role; role 1 is treated as the driver side throughout.
     */
    protected ComponentParams mComponentParams;

    public AbsSafeToolkitPresenter(ComponentParams params) {
        super(params);
        mComponentParams = params;
    }

    /**
     * Loads guide counters on the first add in the process, subscribes all listeners and the
     * receiver, hides the entrance, then asks the panel for its heights.
     */
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        //第一次获取分享需要用的参数
        if (mAddTimes == -1) {
            mAddTimes = OasSPUtil.getSFLeadAddPeopleBubbleShowTimes(mContext);
        }
        if (mWelcomeTimes == -1) {
            mWelcomeTimes = OasSPUtil.getSFWelcomeBubbleShowTimes(mContext);
        }

        // PresenterHolder keeps this instance while it is on the page; onRemove and onLeaveHome
        // release it.
        PresenterHolder.getIns().onAdd(this);
        register();
        // With a screen density of 2.0 this gives 8 pixels.
        yOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
        mView.setOnClickListener(this);
        // The entrance stays hidden until setVisibility(true) is called elsewhere, such as for a
        // state 1 bubble in showBubbleWithRules; requestSafeToolkitStatus does nothing while it is
        // hidden.
        mView.setVisibility(false);

        mToolkitRequest = new SafeToolkitRequest(mContext);
        //请求获取默认高度
        doPublish("vas_event_request_fetch_default_height");
        doPublish("vas_event_request_fetch_default_scroll_height");

    }

    /**
     * Refreshes the bubble state: nothing happens while the entrance is hidden; during an active
     * police report a sticky reporting bubble is shown and no request is sent; otherwise a
     * leftover reporting bubble is dismissed and the status is fetched with the stored guide
     * counters.
     */
    protected void requestSafeToolkitStatus() {
        if (!mView.isVisibility()) {
            OasLog.i("showBubble", "requestSafeToolkitStatus 气泡未显示,不请求");
            return;
        }

        //正在报警中,弹窗告诉用户
        if (OasSPUtil.getSFIsReportingPolice(mContext)) {
            // show -1 keeps it up with no timer, and state 1 bypasses both the queue and the
            // visibility check.
            SafeToolkitBean.SafeToolkitData dd = new SafeToolkitBean.SafeToolkitData();
            dd.state = 1;
            dd.show = -1;
            dd.content = mContext.getResources().getString(R.string.vas_safetoolkit_bubble_reporting);//"正在报警中"
            showBubbleWithRules(dd);
        } else {
            //如果接口快返回,处于报警中的时候，再告诉用户消失
            if (mCurrentSFData != null && mCurrentSFData.state == 1) {
                if (!OasSPUtil.getSFIsReportingPolice(mContext)) {
                    SafeToolkitBean.SafeToolkitData ff = new SafeToolkitBean.SafeToolkitData();
                    ff.state = 1;
                    ff.show = 0;
                    ff.content = mContext.getResources().getString(R.string.vas_safetoolkit_bubble_reporting);//"正在报警中"
                    showBubbleWithRules(ff);
                }
            }
        }

        // While reporting, the reporting bubble stands alone and no status request is sent.
        if (OasSPUtil.getSFIsReportingPolice(mContext)) {
            OasLog.i("showBubble", "requestSafeToolkitStatus 正在报警中不请求");
            return;
        }

        // Role 1 is sent as driver flag 1; any other role sends 0.
        boolean isDriver = (getComponentParams().role == 1);
        getSafetoolkitStatus(mContext.getApplicationContext(), mWelcomeTimes, mAddTimes, isDriver, PAGE_ONSERVICE);
    }

    /**
     * Posts the counters, driver flag and page to the status endpoint; the reply arrives in
     * mSafetoolkitStatusCallback, which parses it and may show a bubble.
     */
    public void getSafetoolkitStatus(Context context, int newWelcomeTimes, int addLinkedmenTimes, boolean isOasisDriver, int page) {
        Map<String, Object> params = new HashMap<>();
        //新手引导累计计数,
        params.put("new_guidecnt", newWelcomeTimes);
        //引导添加紧急联系人累计计数
        params.put("add_contactcnt", addLinkedmenTimes);
        //是否是司机端,1=是
        params.put("is_oasis_driver", isOasisDriver ? 1 : 0);
        // 3:onService
        params.put("page", page);
        //请求安全工具箱状态
        Bff.call(new IBffProxy.Ability.Builder(context, "heimdallr/pSafetoolkit")
                .setParams(params)
                .setCallback(mSafetoolkitStatusCallback)
                .build());
    }

    /**
     * Builds the name text used by the share bubbles: "Ann,Bob,Cy" gives uname0 "Ann" and uname1
     * "Bob,Cy", joined by the name format string; "Ann," has nothing after the comma, so only
     * "Ann" is cached; text without a comma is cached as is; empty input keeps the old cache.
     */
    private void cacheNameString(String namesStr) {
        if (TextUtils.isEmpty(namesStr)) return;

        //以逗号分隔时,取第一个名字和其余部分拼接
        if (namesStr.contains(",")) {
            String uname0 = null;
            String uname1 = null;
            int index = namesStr.indexOf(',');
            uname0 = namesStr.substring(0, index);

            // Guards the substring when the comma is the last character.
            if (index + 1 < namesStr.length()) {
                uname1 = namesStr.substring(index + 1, namesStr.length());
            }
            if (TextUtils.isEmpty(uname1)) {
                mSharingNamesCache = uname0;
            } else {
                mSharingNamesCache = String.format(mContext.getResources().getString(R.string.vas_safetoolkit_bubble_name_string), uname0, uname1);
            }
        } else {
            mSharingNamesCache = namesStr;
        }
    }


    /**
     * Central bubble routine. show 0 clears the queue, the timer and whatever is on screen unless
     * a report is active; state 1 first clears the queue and timer and forces the entrance
     * visible. An item passing isShouldShow is queued or shown at once with its timeout scheduled,
     * and the remaining items of the last reply are then tried recursively.
     */
    private void showBubbleWithRules(SafeToolkitBean.SafeToolkitData safeToolkitData) {
        //如果show=0，消失气泡，取消队列
        if (safeToolkitData.show == 0) {
            // While reporting, a show 0 item is not a dismiss and falls through to the checks
            // below.
            if (!OasSPUtil.getSFIsReportingPolice(mContext)) {
                OasLog.i("showBubbleWithRules", "收到通知消失:" + safeToolkitData.state + " 消失");
                mBubbleStateQueue.clear();
                mBubbleDisplayHandler.removeMessages(BUBBLE_MESSAGE_WHAT);
                if (mView.isBubbleShown()) {
                    mView.dismissBubble(null);
                } else if (mView.isWelcomeShown()) {
                    mView.dismissWelcome(null);
                }
                isHasCurrentBubble = false;
                mCurrentSFData = null;
                return;
            }
        }

        //如果是正在报警中,清空气泡队列，且不可消失
        if (safeToolkitData.state == 1) {
            mBubbleStateQueue.clear();
            if (!mView.isVisibility()) {
                mView.setVisibility(true);
            }
            mBubbleDisplayHandler.removeMessages(BUBBLE_MESSAGE_WHAT);
            SfOmegaUtil.addEventId("gp_safetyToolkit_inHelpBub_sw").report();
        }
        if (safeToolkitData.state == 8) {
            SfOmegaUtil.addEventId("gp_addAreaCode_popup_sw").report();
        }
        if (isShouldShow(safeToolkitData)) {
            if (isShouldPutItInToQueue(safeToolkitData)) {
                mBubbleStateQueue.add(safeToolkitData);
                OasLog.i("showBubbleWithRules", "state:" + safeToolkitData.state + " 添加到队列:" + mBubbleStateQueue.size());
            } else {
                // During pause the item still becomes current, so onPageResume can draw it later.
                if (!isPause) {
                    OasLog.i("showBubbleWithRules", "state:" + safeToolkitData.state + " 直接显示");
                    mView.setSafeToolkitStatusAndShow(safeToolkitData);
                } else {
                    OasLog.i("showBubbleWithRules", "state:" + safeToolkitData.state + " 仅记录状态");
                }
                mCurrentSFData = safeToolkitData;
                isHasCurrentBubble = true;
                // show is in seconds: 5 schedules the timeout after 5000 ms; -1 sets no timer, so
                // the bubble stays until a dismiss or replacement.
                if (safeToolkitData.show > 0) {
                    mBubbleDisplayHandler.sendEmptyMessageDelayed(BUBBLE_MESSAGE_WHAT, safeToolkitData.show * 1000);
                }
            }
            // The handled item is removed from the reply's dataList and the first item left is
            // tried next; the walk stops when the list is empty, when an item fails isShouldShow,
            // or right after a sticky (show -1) item.
            if (mSafeToolkitBean != null && mSafeToolkitBean.sfViewMenuModelList != null) {
                List<SafeToolkitBean.SafeToolkitData> allDataList = mSafeToolkitBean.dataList;
                // 显示了一个数据,立马递归显示剩下的
                allDataList.remove(safeToolkitData);
                if (allDataList.size() > 0 && safeToolkitData.show >= 0) {
                    showBubbleWithRules(allDataList.get(0));
                }
            }
        } else {
            OasLog.i("showBubbleWithRules", "state:" + safeToolkitData.state + " 判断不可显示");
        }
    }

    /**
     * Returns false, meaning show now, when the current bubble is sticky or the item is a
     * reporting (1) or recording (10) bubble; otherwise queues it behind a displayed bubble or a
     * non-empty queue. Example: with a 5-second bubble up, a new state 4 item is queued.
     */
    private boolean isShouldPutItInToQueue(SafeToolkitBean.SafeToolkitData data) {
        //如果当前气泡常驻显示，则不加入队列，直接显示
        if (mCurrentSFData != null) {
            if (mCurrentSFData.show == -1) {
                OasLog.i("isShouldPutItInToQueue", "state:" + data.state + " current_state:" + mCurrentSFData.state);
                return false;
            }
        }
        if (data.state == 1) {
            return false;
        }

        if (data.state == 10) {
            return false;
        }
        OasLog.i("isShouldPutItInToQueue", "state:" + data.state + " isShown:" + isHasCurrentBubble + " size:" + mBubbleStateQueue.size());
        //如果气泡队列有了，或者有正在显示的气泡，则加入队列
        return isHasCurrentBubble || !mBubbleStateQueue.isEmpty();
    }

    /**
     * 判断气泡是否可以显示
     */
    private boolean isShouldShow(SafeToolkitBean.SafeToolkitData data) {

        if (data.state == 1) {
            return true;//正在报警中,不使用入口可见性进行判断,直接返回true
        }

        // Checks run in this order: reporting passes first, then a hidden entrance, a show 0 item,
        // an active recording (only state 10 passes), a current reporting bubble, and finally the
        // per-kind caps.
        if (!mView.isVisibility()) {
            OasLog.i("showBubbleWithRules", "isShouldShow state:" + data.state + " 入口不可见,所以不显示");
            return false;
        }

        if (data.show == 0) {
            OasLog.i("showBubbleWithRules", "isShouldShow state:" + data.state + " 消失");
            return false;
        }
        SafeToolkitBean.SafeToolkitData currentBean = mCurrentSFData;

        // While a trip recording runs, only the recording bubble (state 10) may appear.
        if (TripRecordingManager.Companion.getInstance().isRecording() && data.state != 10) {
            return false;
        }
        if (currentBean != null) {
            //如果正在报警中，不显示某些气泡
            if (currentBean.state == 1) {
                OasLog.i("showBubbleWithRules", "isShouldShow currentBean.state:" + currentBean.state + " 当前在报警中,不显示其他的");
                return false;
            }
        }
        //如果是新手引导气泡，最多显示3次
        if (data.state == 7) {
            // Compares the count loaded at the first onAdd: a stored 2 passes and writes 3, a
            // stored 3 is refused; the write happens only on the first passing welcome bubble of
            // the process.
            int showTimes = AbsSafeToolkitPresenter.mWelcomeTimes;
            if (showTimes >= LEAD_TO_SHARE_TIMES_MAX) {
                OasLog.i("showBubbleWithRules", "isShouldShow state:" + data.state + " 新手引导超过显示次数,不显示了,当前次数为:" + showTimes);
                return false;
            } else if (isNeedPlusWelcome) {
                isNeedPlusWelcome = false;
                OasLog.i("showBubbleWithRules", "isShouldShow state:" + data.state + " 新手引导次数加一,加一后次数为:" + (showTimes + 1));
                OasSPUtil.setSFWelcomeBubbleShowTimes(mContext, showTimes + 1);
            }
        }
        //如果是添加联系人气泡，最多显示3次
        if (data.state == 6) {
            // Same cap and one-time write as the welcome bubble, using the add-contact counter.
            int showTimes = AbsSafeToolkitPresenter.mAddTimes;
            if (showTimes >= LEAD_TO_SHARE_TIMES_MAX) {
                OasLog.i("showBubbleWithRules", "isShouldShow state:" + data.state + " 添加联系人超过显示次数,不显示了,当前次数为:" + showTimes);
                return false;
            } else if (isNeedPlusLeadShare) {
                isNeedPlusLeadShare = false;
                OasLog.i("showBubbleWithRules", "isShouldShow state:" + data.state + " 添加联系人次数加一,加一后次数为:" + (showTimes + 1));
                OasSPUtil.setSFLeadAddPeopleBubbleShowTimes(mContext, showTimes + 1);
            }
        }
        return true;
    }


    /**
     * A reply counts only with a data object and errno 0; a null bean fails as well.
     */
    public boolean isValidBean(SafeToolkitBean bean) {
        //无效报错不处理
        if (bean == null) {
            return false;
        }
        //无效报错不处理
        if (bean.data == null) {
            return false;
        }
        //无效报错不处理
        if (bean.errno != 0) {
            return false;
        }
        return true;
    }

    /**
     * Detaches from the holder and every listener, then publishes a visibility event with false so
     * the entrance is forced hidden for its listeners.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        PresenterHolder.getIns().onRemove();
        unRegister();
        //强制隐藏安全入口
        BaseEventPublisher.getPublisher().publishSticky("vas_event_visibility_changed", new VasSafeToolkitVisibilityEvent(0, false));
    }

    /**
     * Each subscription here has a matching removal in unRegister; adding one without the other
     * leaves a listener or receiver attached after removal.
     */
    protected void register() {
        subscribe("vas_event_xpanel_height_changed", mOnEventListener);
        subscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        subscribe("vas_event_dismiss_bubble", dismissBubbleListener);
        subscribe("vas_event_record_status_changed", mRecordStatusChangedListener);
        subscribe("vas_event_open_law_url", mOpenLawUrlListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction("sf_emergency_assist_on");
        filter.addAction("sf_emergency_assist_off");
        filter.addAction("sf_share_success");
        filter.addAction("sf_share_failed");
        filter.addAction("sf_start_share");
        filter.addAction("sf_add_contacts_fail");
        filter.addAction("sf_add_contacts_success");
        filter.addAction("sf_delete_contacts_fail");
        filter.addAction("sf_delete_contacts_success");
        filter.addAction("vas_event_action_update_safety_switch");
        // Local broadcasts stay inside the app process; mActionChangedReceiver maps each of these
        // actions to a code.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mActionChangedReceiver, filter);
        ActivityStack.addStackChangedListener(mOnStackChangedAdapter);
    }

    protected void unRegister() {
        unsubscribe("vas_event_xpanel_height_changed", mOnEventListener);
        unsubscribe("vas_event_xpanel_height_changed_scroll_listener", mOnScrollEventListener);
        unsubscribe("vas_event_dismiss_bubble", dismissBubbleListener);
        unsubscribe("vas_event_record_status_changed", mRecordStatusChangedListener);
        unsubscribe("vas_event_open_law_url", mOpenLawUrlListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mActionChangedReceiver);
        ActivityStack.removeStackChangedListener(mOnStackChangedAdapter);
    }

    /**
     * Implemented by subclasses to recompute entrance visibility; a true result leads to a status
     * request from broadcasts and app resume.
     */
    protected abstract boolean refreshVisibility();

    /**
     * Ignores negative and unchanged heights. If the panel is currently scrolled above the new
     * default, e.g. default 200 with padding 350, the last scroll height is applied again.
     */
    protected void onXPanelDefaultHeightChanged(int height) {
        if (height < 0 || height == mDefaultBottom) {
            return;
        }
        mDefaultBottom = height;
        if (mPaddingBottom > mDefaultBottom) {
            onXPanelScrollChanged(mPaddingBottom);
        }
    }

    protected void onXPanelScrollChanged(int height) {
        // Cancels any running animation on the entrance so it does not override the position set
        // below.
        mView.getView().animate().cancel();
        mPaddingBottom = height;

        int offset = getNewHeightWithUIOffset(mPaddingBottom);
        translationY(-offset);
        // Alpha uses the full height under the entrance, including the two button heights that
        // translationY subtracts.
        updateEntranceAlpha(offset + mFindRiderHeight + mSwitchBtnHeight);
    }

    //需要对findRider 和switchView 兼容
    private void translationY(int offset) {
        if (mView != null) {
            // Callers pass a negative panel offset, and both button heights push the entrance
            // further up: with offset -308, find-rider 120 and switch 0, the translation is -428.
            mView.setTranslationY(offset - mFindRiderHeight - mSwitchBtnHeight);
        }
    }

    /**
     * Fades the entrance as it nears the title bar, working in dp. safeViewHeightEdge is always
     * 20, so alpha is (edge - height) / 20 clamped to 0..1: with an 800dp screen and a 60dp bar
     * the edge is 690, so a height of 680 gives 0.5, 670 or less gives 1 and 690 or more gives 0.
     */
    private void updateEntranceAlpha(float offset) {
        if (mView.getView() != null) {
            float heightDp = OasUIUtil.px2dip(mContext, UIUtils.getScreenHeight(mContext));//设备总高度
            float top = FusionUtil.getTopBarHeight();//标题栏的高度
            float safeHeight = OasUIUtil.px2dip(mContext, offset);//找人和开关的高度 + 实际可识别高度

            float safeViewEdge = heightDp - top - 50;//避免与顶部碰撞的高度 = 设备总高度 - 标题的高度 - 50,,即入口距离底层的距离
            float safeViewEdge1 = safeViewEdge - 20;//不影响视图的最高高度 = 避免与顶部的碰撞高度 - 20;
            float safeViewHeightEdge = safeViewEdge - safeViewEdge1;//只能变化的高度
            float safeViewValidHeight = safeViewEdge - safeHeight;//入口由于相对于地图始终是相对静止的,所以不能边做变化以外的区域//即入口距离XPanel的距离
            float alpha = Math.min(safeViewValidHeight / safeViewHeightEdge, 1);
            alpha = Math.max(alpha, 0);
            mView.getView().setAlpha(alpha);
        }
    }

    /**
     * Redraws the current bubble after a pause. The welcome view and the ordinary bubble are
     * separate, so the one not matching the current state is dismissed first and the item is drawn
     * in the callback, which reads mCurrentSFData again since a timeout may have cleared it
     * meanwhile.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        isPause = false;
        SafeToolkitBean.SafeToolkitData safeToolkitData = mCurrentSFData;
        if (safeToolkitData != null) {
            OasLog.i("showBubbleWithRules", "onPageResume state:" + mCurrentSFData.state + "显示");

            if (mCurrentSFData.state != 7 && mView.isWelcomeShown()) {
                mView.dismissWelcome(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentSFData != null) {
                            mView.setSafeToolkitStatusAndShow(mCurrentSFData);
                        }
                    }
                });
            } else {
                if (mCurrentSFData.state == 7 && mView.isBubbleShown()) {
                    mView.dismissBubble(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentSFData != null) {
                                mView.setSafeToolkitStatusAndShow(mCurrentSFData);
                            }
                        }
                    });

                } else {
                    mView.setSafeToolkitStatusAndShow(safeToolkitData);
                }
            }
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        isPause = true;
    }

    /**
     * Adds the margin only when the height exceeds it: with yOffset 8, a height of 300 becomes 308
     * while 5 and 0 stay unchanged.
     */
    protected int getNewHeightWithUIOffset(int height) {
        if (mView == null) {
            return height;
        }
        return height > yOffset ? (int) (height + yOffset) : height;
    }

    /**
     * Advances the bubble queue on each timeout; the weak reference lets the presenter be
     * collected even while a message is pending.
     */
    private static class BubbleDisplayHandler extends Handler {
        private WeakReference<AbsSafeToolkitPresenter> ref;

        private BubbleDisplayHandler(AbsSafeToolkitPresenter presenter) {
            ref = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ref == null || ref.get() == null) {
                return;
            }
            AbsSafeToolkitPresenter presenter = ref.get();

            // Queue empty: the timed-out bubble is dismissed and the current state cleared, but a
            // sticky bubble is left in place.
            if (presenter.mBubbleStateQueue.isEmpty()) {
                // 无待展示内容
                presenter.mBubbleDisplayHandler.removeMessages(BUBBLE_MESSAGE_WHAT);
                if (presenter.mCurrentSFData != null && presenter.mCurrentSFData.show != -1) {
                    OasLog.i("showBubbleWithRules", "Handler 超时消失: isBubbleShown:" + presenter.mView.isBubbleShown() + " isWelcomeShown:" + presenter.mView.isWelcomeShown());
                    presenter.isHasCurrentBubble = false;
                    presenter.mCurrentSFData = null;
                    if (presenter.mView.isBubbleShown()) {
                        presenter.mView.dismissBubble(null);
                    } else if (presenter.mView.isWelcomeShown()) {
                        presenter.mView.dismissWelcome(null);
                    }
                }
                return;
            }

            // 还有下一条待展示的内容
            OasLog.i("showBubbleWithRules", "Handler 取下一个显示,show:" + presenter.mCurrentSFData.show);
            // The next queued item becomes current and is drawn only when the page is not paused;
            // otherwise onPageResume draws it.
            presenter.mCurrentSFData = presenter.mBubbleStateQueue.remove(0);
            if (!presenter.isPause) {
                presenter.mView.setSafeToolkitStatusAndShow(presenter.mCurrentSFData);
            }
            // A sticky item ends the queue; any other item schedules the next timeout after its
            // own show seconds.
            if (presenter.mCurrentSFData.show == -1) {
                presenter.mBubbleStateQueue.clear();
                presenter.mBubbleDisplayHandler.removeMessages(BUBBLE_MESSAGE_WHAT);
            } else {
                presenter.mBubbleDisplayHandler.sendEmptyMessageDelayed(BUBBLE_MESSAGE_WHAT, presenter.mCurrentSFData.show * 1000);
            }
        }
    }

    /**
     * Maps each action to a code: 0 to 2 build five-second share bubbles from the cached names, 3
     * refreshes visibility, 4 and 5 set or clear the reporting flag for role 0 only, and the
     * contact add and delete actions, like any unknown action, fall to default and refresh.
     */
    private BroadcastReceiver mActionChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            OasLog.i("mActionChangedReceiver", "action:" + action);
            if (action == null) return;
            int code = -1;
            switch (action) {
                case "sf_share_success":
                    code = 0;
                    break;
                case "sf_share_failed":
                    code = 1;
                    break;
                case "sf_start_share":
                    code = 2;
                    break;
                case "vas_event_action_update_safety_switch":
                    code = 3;
                    break;
                case "sf_emergency_assist_on":
                    code = 4;
                    break;
                case "sf_emergency_assist_off":
                    code = 5;
                    break;
                case "sf_add_contacts_success":
                case "sf_add_contacts_fail":
                case "sf_delete_contacts_fail":
                case "sf_delete_contacts_success":
                default:
                    break;
            }
            switch (code) {
                case 0: {
                    //分享成功不刷新入口
                    if (isPause) return;
                    SafeToolkitBean.SafeToolkitData bean = new SafeToolkitBean.SafeToolkitData();
                    bean.show = 5;
                    bean.state = 4;
                    bean.content = mContext.getResources().getString(R.string.vas_safetoolkit_bubble_share_sms_success, mSharingNamesCache);
                    //你已成功向%s发送位置信息
                    showBubbleWithRules(bean);
                    break;
                }
                case 1:
                    //分享消息发送失败
                    if (isPause) return;
                    SafeToolkitBean.SafeToolkitData bean = new SafeToolkitBean.SafeToolkitData();
                    bean.show = 5;
                    bean.state = 2;
                    bean.content = mContext.getResources().getString(R.string.vas_safetoolkit_bubble_share_sms_field, mSharingNamesCache);
                    //你的位置信息未发送成功
                    showBubbleWithRules(bean);
                    break;
                case 2:
                    if (isPause) return;
                    SafeToolkitBean.SafeToolkitData sharingBean = new SafeToolkitBean.SafeToolkitData();
                    sharingBean.show = 5;
                    sharingBean.state = 3;
                    sharingBean.content = mContext.getResources().getString(R.string.vas_safetoolkit_bubble_do_sharing, mSharingNamesCache);
                    // "正在向%s自动发送位置信息"
                    showBubbleWithRules(sharingBean);
                    break;
                case 3:
                    //刷新入口
                    if (refreshVisibility()) {
                        requestSafeToolkitStatus();
                    }
                    break;
                case 4: {
                    // Only role 0 records the reporting flag; other roles ignore the on and off
                    // broadcasts.
                    if (getComponentParams().role == 0) {
                        OasSPUtil.setSFIsReportingPolice(mContext, true);
                        if (refreshVisibility()) {
                            requestSafeToolkitStatus();
                        }
                    }
                    break;
                }
                case 5: {
                    if (getComponentParams().role == 0) {
                        OasSPUtil.setSFIsReportingPolice(mContext, false);
                        if (refreshVisibility()) {
                            requestSafeToolkitStatus();
                        }
                    }
                    break;
                }
                default:
                    if (refreshVisibility()) {
                        requestSafeToolkitStatus();
                    }
                    break;
            }
        }
    };

    /**
     * Tapping the entrance opens the toolkit dialog with the current order and menu list, then
     * reports the click.
     */
    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        startToolkitDialog();
        SfOmegaUtil.addEventId("gp_safetIcon_btn_ck").report();
    }

    /**
     * Role 1 reads the driver order cache, any other role the passenger store; returns an empty
     * string when no order is held.
     */
    public String getCurrentOid() {
        int role = getComponentParams().role;
        String oid = "";
        if (role == 1) {
            DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
            if (detail != null) {
                oid = detail.getOrderId();
            }
        } else {
            IPsngerOrderDetail detail = PassengerOrderStore.getOrder();
            if (detail != null) {
                oid = detail.getOid();
            }
        }
        return oid;
    }

    /**
     * Returns -1 when there is no order or, for role 1, when any link down to order_info is
     * missing.
     */
    public int getProductId() {
        if (getComponentParams().role == 1) {
            DrvTripDetail detail = DrvOrderCache.getInstance().getCurrentTrip();
            if (detail != null && detail.current_order != null && detail.current_order.order_info != null) {
                return detail.current_order.order_info.product_id;
            }
        } else {
            IPsngerOrderDetail detail = PassengerOrderStore.getOrder();
            if (detail != null) {
                return detail.getProductId();
            }
        }
        return -1;
    }

    public int getRole() {
        return getComponentParams().role;
    }

    public ComponentParams getComponentParams() {
        return mComponentParams;
    }


    /**
     * Returning to the page registers with PresenterHolder again and refreshes the status;
     * onLeaveHome releases the holder.
     */
    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);
        PresenterHolder.getIns().onAdd(this);
        requestSafeToolkitStatus();
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        PresenterHolder.getIns().onRemove();
    }


    /**
     * Dismisses only the ordinary bubble, never the welcome view, and leaves it up while a police
     * report is active.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> dismissBubbleListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            boolean isReporting = false;
            if (mView != null && mView.isBubbleShown()) {
                if (mContext != null) {
                    isReporting = OasSPUtil.getSFIsReportingPolice(mContext);
                }

                if (!isReporting) {
                    mView.dismissBubble(null);
                }
            }
        }
    };

    /**
     * A true value shows the sticky recording bubble (state 10), which bypasses the queue; false
     * is not handled here.
     */
    private BaseEventPublisher.OnEventListener<Boolean> mRecordStatusChangedListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isRecording) {
            if (isRecording) {
                SafeToolkitBean.SafeToolkitData data = new SafeToolkitBean.SafeToolkitData();
                data.show = -1;
                data.state = 10;
                data.content = mContext.getResources().getString(R.string.vas_safe_toolkit_bubble_trip_audio_recording);
                showBubbleWithRules(data);
            }
        }
    };

    /**
     * Acts on the current bubble's state when its action is tapped: 2 retries the SMS share, 5
     * shares to the contacts, 6 and 8 open contact management, 9 and 10 open the recording page;
     * other states only report the click.
     */
    public void onActionClick() {
        if (!isValidData(mCurrentSFData)) {
            return;
        }
        SafetoolkitOmegaUtils.sendBubbleClick(mCurrentSFData.state);
        switch (mCurrentSFData.state) {
            case 2:
                SfOmegaUtil.addEventId("gp_SafetyToolkit_popShare_ck").addKeyValue("type", 2).report();
                SafeToolKit.getIns().retryShareBySMS();
                break;
            case 5: {
                SfOmegaUtil.addEventId("gp_SafetyToolkit_popShare_ck").addKeyValue("type", 1).report();
                SafeToolKit.getIns().shareToSOSContacts();
                break;
            }
            case 6:
            case 8: {
                if (mCurrentSFData.state == 8) {
                    SfOmegaUtil.addEventId("gp_addAreaCode_popup_ck").report();
                }
                SafeToolKit.getIns().startContactsManagerPage(mContext);
                break;
            }
            case 9:
            case 10: {
                // Needs an order id. The first menu entry of type recode_voice is passed to the
                // recording page; without one the page opens with the order id and a true flag.
                String oid = getCurrentOid();
                if (TextUtils.isEmpty(oid)) return;
                boolean hasRecordRecord = false;
                if (mSafeToolkitBean != null && mSafeToolkitBean.sfViewMenuModelList != null) {
                    for (SfViewMenuModel menuModel : mSafeToolkitBean.sfViewMenuModelList) {
                        if ("recode_voice".equals(menuModel.type)) {
                            SafeToolKit.getIns().startTripRecordingPage(mContext, getCurrentOid(), (SfViewRecordMenuModel) menuModel);
                            hasRecordRecord = true;
                            break;
                        }
                    }
                }
                if (!hasRecordRecord) {
                    SafeToolKit.getIns().startTripRecordingPage(mContext, oid, true);
                }
                break;
            }
        }
    }

    /**
     * Opens the first non-empty detailLawUrl among the record menu models in a web page; nothing
     * happens without a menu list or a URL.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mOpenLawUrlListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            String legalUrl = null;
            if (mSafeToolkitBean != null && mSafeToolkitBean.sfViewMenuModelList != null) {
                for (SfViewMenuModel menuModel : mSafeToolkitBean.sfViewMenuModelList) {
                    if (menuModel instanceof SfViewRecordMenuModel) {
                        legalUrl = ((SfViewRecordMenuModel) menuModel).detailLawUrl;
                        if (!TextUtils.isEmpty(legalUrl)) {
                            break;
                        }
                    }
                }
            } else {
                return;
            }
            if (TextUtils.isEmpty(legalUrl)) {
                return;
            }
            Intent intent = new Intent(DIDIApplication.getAppContext(), BaseWebActivity.class);
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = legalUrl;
            intent.putExtra("web_view_model", webViewModel);
            // Starting an activity from the application context rather than an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DIDIApplication.getAppContext().startActivity(intent);
        }
    };

    /**
     * mContext must be a FragmentActivity for the cast; an empty order id is passed with hasOrder
     * false.
     */
    private void startToolkitDialog() {
        String oid = getCurrentOid();
        boolean hasOrder = !TextUtils.isEmpty(oid);
        SafeToolKit.getIns().startToolkitDialog((FragmentActivity) mContext, hasOrder, oid, mSafeToolkitBean != null ? mSafeToolkitBean.sfViewMenuModelList : null);
    }

    /**
     * Only null counts as invalid; onActionClick returns early on it.
     */
    public boolean isValidData(SafeToolkitBean.SafeToolkitData data) {
        return data != null;
    }


    /**
     * Parses each successful reply and refreshes the entrance icon from data.state, or null when
     * data is absent; a valid reply with state 5 caches the share names and rewrites its content
     * into the tap-to-share text, and the item is shown unless the presenter has been removed.
     */
    RpcService.Callback<JsonObject> mSafetoolkitStatusCallback = new RpcService.Callback<JsonObject>() {
        @Override
        public void onSuccess(JsonObject msg) {
            mSafeToolkitBean = new SafeToolkitBean(msg);
            if (mSafeToolkitBean.data != null) {
                mView.refreshEntranceIcon(mSafeToolkitBean.data.state);
            } else {
                mView.refreshEntranceIcon(null);
            }

            if (isValidBean(mSafeToolkitBean)) {
                //为分享提前取出来几个人的姓名
                if (mSafeToolkitBean.data.state == 5) {
                    cacheNameString(mSafeToolkitBean.data.content);
                    String shareBubbleStr = ResourcesHelper.getString(mContext, R.string.vas_safetoolkit_bubble_tap_to_share, mSharingNamesCache);
                    mSafeToolkitBean.data.content = shareBubbleStr;
                }

                OasLog.i("showBubble", "requestSafeToolkitStatus 请求成功");
                if (!mRemoved) {
                    showBubbleWithRules(mSafeToolkitBean.data);
                }
            }
        }

        // A failed request leaves the icon, bubble and cached reply as they were.
        @Override
        public void onFailure(IOException e) {

        }
    };


    /**
     * On app resume, recomputes visibility and, when it returns true, fetches the status again.
     */
    private ActivityStack.OnStackChangedAdapter mOnStackChangedAdapter = new ActivityStack.OnStackChangedAdapter() {
        @Override
        public void onAppResume() {
            super.onAppResume();
            if (refreshVisibility()) {
                requestSafeToolkitStatus();
            }

        }
    };

}
