package com.didiglobal.vamos.matchlist.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.access.core.IMMessageListener;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didi.sdk.push.PushClient;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.matchlist.model.VasNewMatchCount;
import com.didiglobal.vamos.matchlist.view.IMatchlistView;

import java.util.Calendar;

/**
 * Base presenter for the match list page. Subclasses supply loading, paging, count fetching and
 * cancelling. This class owns the polling thread, the IM unread listener and the
 * notification-permission banner.
 */
abstract public class AbsMatchlistPresenter<T extends OasBaseObject> extends IPresenter<IMatchlistView<T>> {
    protected static final int NEW_EDU_DRAWER_SHOW_TIMES = 3;//最多展示次数
    T mData;
    public ComponentParams params;
    /**
     * Started in the constructor and quit in onRemove, so a presenter instance polls only during
     * its own lifetime. A quit HandlerThread cannot be started again.
     */
    private HandlerThread handlerThread = new HandlerThread("PollingThread");
    private Handler handler;
    protected boolean isPageEmpty;
    protected IViewContainer.IComponentCreator mComponentCreator;

    AbsMatchlistPresenter(ComponentParams params) {
        super(params);
        handlerThread.start();
        this.params = params;
    }

    /**
     * Seconds between match-count polls. Starts at 20 and is replaced by the server's interval
     * after each successful fetch.
     */
    private int loopIntervalInSecond = 20;
    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        IMEngine.getInstance(mContext).addMessageListener(imMessageListener);
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        loadData();
        // Polling starts only if push is not connected when the page starts. The check is not
        // repeated, so a later disconnect does not start polling.
        if (!PushClient.getClient().isConnected()) {
            handler = new Handler(handlerThread.getLooper());
            handler.removeCallbacksAndMessages(null);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    fetchMatchCount();
                    // The task reposts itself and reads the interval each round, so a new interval
                    // applies from the next poll; 30 seconds gives a 30000 ms delay.
                    // fetchMatchCount runs on the polling thread, not the main thread.
                    handler.postDelayed(this, loopIntervalInSecond * 1000);
                }
            };
            // The first poll comes one interval after page start; loadData covers the initial
            // load.
            handler.postDelayed(task, loopIntervalInSecond * 1000);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (!checkNotifySetting(this.mContext)) {
            final Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_YEAR);
            int whichDay = OasSPUtil.getNotificationPermissionLastShowClosedDate(this.mContext);
            // While notifications are off, the banner stays hidden only on the day of year it was
            // last closed. On any other day it shows again.
            if(day != whichDay){
                mView.showNotifyPermissionInfo();
            }else {
                mView.hideNotifyPermissionInfo();
            }
        } else {
            mView.hideNotifyPermissionInfo();
        }
        // The unread count is refreshed on every resume and published as an event for other
        // components. The IM listener below does the same when a message arrives.
        IMManager.getInstance().getAllUnreadMessageCount(new IMSessionUnreadCallback() {
            @Override
            public void unReadCount(int unReadCount) {
                doPublish("vas_event_unread_msg_count_changed", unReadCount);
            }
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // The handler exists only if polling was started, so it may still be null here.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Callbacks are removed before the thread quits so no poll runs during teardown.
        handlerThread.quit();
        IMEngine.getInstance(mContext).removeMessageListener(imMessageListener);
        mView.hideMoreMenu();
        mView.hideAllDrawer();
    }

    protected void onNewMatchCountLoaded(VasNewMatchCount newMatchCount) {
        // The server value is used as given, with no bounds. A value of 0 makes the next poll post
        // without delay.
        loopIntervalInSecond = newMatchCount.getTimeInterval();
    }


    private IMMessageListener imMessageListener = new IMMessageListener() {
        @Override
        public void onMessageArrive() {
            IMManager.getInstance().getAllUnreadMessageCount(new IMSessionUnreadCallback() {
                @Override
                public void unReadCount(int unReadCount) {
                    doPublish("vas_event_unread_msg_count_changed", unReadCount);
                }
            });
        }
    };

    public abstract void loadData();

    public abstract void loadMoreData(int pageIndex);

    public abstract void fetchMatchCount();

    public abstract void showTripDetail();

    public void setData(T data) {
        this.mData = data;
    }

    public void back() {
        goBack();
    }

    public boolean checkNotifySetting(Context context) {
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        if (notificationManager.areNotificationsEnabled()) {
            return true;
        }
        return false;
    }

    public abstract void toTripDetailPage(final String oid, final String recId, int rankIndex);

    public abstract void preCancel();

    public abstract void cancel();

    public abstract void newEduDrawerShowed();

    public abstract String getRecId();

    public void openCancelLink(String url) {
        Intent intent = new Intent(mContext, OasWebActivity.class);
        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(url));
        startActivity(intent);
    }

    public abstract String getTripOrderId();

    //获取空页面状态码
    public String getPageEmptyStatus() {
        // "2" when the last loaded list was empty, "1" otherwise. Sent as "type" in the tracking
        // events.
        return isPageEmpty? "2" : "1";
    }

    public abstract void toTripTimeoutPage();

    public void setComponentCreator(IViewContainer.IComponentCreator mComponentCreator) {
        this.mComponentCreator = mComponentCreator;
    }

    /**
     * setComponentCreator must be called first. If the component or its view is absent, nothing is
     * added. The cast expects existing layout params to be LinearLayout params; other types throw
     * ClassCastException.
     */
    public void inflateComponent(String componentId, ViewGroup parent, Bundle data) {
        IComponent c = mComponentCreator.newComponent(componentId, parent, data);
        IView v = null == c ? null : c.getView();
        View view = null == v ? null : v.getView();
        if (view != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            parent.addView(view, lp);
        }
    }
}
