/*
 * Shows the entry icon for the non-talking meet card, reports its height to the page, and manages
 * a guide bubble anchored to it. setVisible toggles the root view and publishes
 * "event_non_talking_visibility_changed" with the usable height, using a delay when showing so
 * that measurement has happened. showTipsView shows a single bubble unless the persisted close
 * counter has reached 2. Each bubble close click and each clearTipsView call adds one to that
 * counter.
 */
package com.didi.component.notalk.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.event.NonTalkingVisibilityEvent;
import com.didi.component.common.view.GlobalTipsContainer;
import com.didi.component.common.view.UserGuideTipsView;
import com.didi.component.notalk.presenter.AbsNoTalkPresenter;
import com.didi.travel.psnger.store.DDTravelConfigStore;
import com.didichuxing.omega.sdk.Omega;
import com.quavaro.R;

public class NoTalkView implements INoTalkView {

    /**
     * Key of a persisted integer counting how often the bubble was closed or cleared; it survives
     * across sessions through DDTravelConfigStore.
     */
    private final static String PREF_KEY = "non_talking_close_times";

    /**
     * 入口View
     */
    protected View mRootView;
    private int mTranslationY = 100;

    private AbsNoTalkPresenter mPresenter;
    private ImageView mIvEntrance;
    private GlobalTipsContainer mTipsContainer;
    private Activity mActivity;

    public NoTalkView(Activity activity) {
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // applied.
        mRootView = LayoutInflater.from(activity).inflate(R.layout.global_non_talking_entrance, null);
        mIvEntrance = (ImageView) mRootView.findViewById(R.id.iv_global_non_talking_entrance);
        mIvEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The click is ignored until setPresenter has run.
                if (mPresenter != null) {
                    mPresenter.showNonTalkingMeetCard();
                }
            }
        });
        mActivity = activity;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsNoTalkPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setVisible(boolean visible) {
        // Returning early when nothing changes keeps duplicate visibility events from being
        // published.
        if (visible == isVisible()) {
            return;
        }
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            // 延迟300ms，等待 view 绘制并显示出来
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isVisible()) {
                        return;
                    }
                    // The reported height is the measured height minus 2 dp, clamped at 0. At
                    // density 3, a 120 px view gives 2 dp = 6 px, so 114 is published.
                    int heightDis = (int) (getView().getMeasuredHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                            getView().getResources().getDisplayMetrics()));
                    if (heightDis < 0) {
                        heightDis = 0;
                    }
                    // setVisible uses mPresenter without a null check, so setPresenter must be
                    // called before setVisible.
                    mPresenter.doPublish("event_non_talking_visibility_changed",
                            new NonTalkingVisibilityEvent(heightDis, true));
                }
            }, 300L);
        } else {
            // Hiding publishes at once with height 0, so listeners can reclaim the space without
            // waiting.
            mPresenter.doPublish("event_non_talking_visibility_changed",
                    new NonTalkingVisibilityEvent(0, false));
        }
    }

    @Override
    public boolean isVisible() {
        return null != mRootView && mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setTranslationY(int translationY) {
        getView().setTranslationY(translationY);
    }

    @Override
    public void showTipsView(String tips, int offset) {
        int closeTimes = DDTravelConfigStore.getInstance().getIntValue(PREF_KEY, 0);
        // 达到2次后不显示
        if (closeTimes >= 2){
            return;
        }
        if (mTipsContainer == null) {
            mTipsContainer = new GlobalTipsContainer(mActivity);
        }
        // Existing tips are cleared first, so only one bubble is on screen at a time.
        mTipsContainer.clearAllTips();
        UserGuideTipsView tipsView = new UserGuideTipsView(mActivity);
        tipsView.setTips(tips);
        // The bubble's id is derived from the root view's hash code.
        tipsView.setId(mRootView.hashCode());
        tipsView.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                Omega.trackEvent("gd_meetcardbubble_ck");
                addCloseTimes();
            }
        });
        Omega.trackEvent("gd_meetcardbubble_sw");
        // The bubble is bound to the root view's location, with the caller's offset passed as the
        // last argument.
        mTipsContainer.showWithLocationBinded(tipsView, mRootView,
                0,
                1,
                0, offset);
    }

    @Override
    public void clearTipsView() {
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
        // The counter goes up even when no container exists or no bubble is showing.
        addCloseTimes();
    }

    /**
     * A read-increment-write on the stored counter, with a missing value treated as 0. Two calls
     * take it from 0 to 2, which blocks showTipsView from then on.
     */
    private void addCloseTimes() {
        int closeTimes = DDTravelConfigStore.getInstance().getIntValue(PREF_KEY, 0);
        closeTimes++;
        DDTravelConfigStore.getInstance().setIntValue(PREF_KEY, closeTimes);
    }
}
