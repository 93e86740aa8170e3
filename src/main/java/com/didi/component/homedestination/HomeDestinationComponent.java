/*
 * Builds the home destination component and picks one of three matching view and presenter pairs
 * from the home UI switches: the new UI with drag status 1 gives plan A, the new UI with any other
 * drag status gives plan B, and the old UI gives the old version. Two private helpers each show a
 * one-time guide dialog: one for the starting point, one for the destination. Each shows only for
 * a logged-in user whose stored flags say neither guide has been shown yet. Each sets its own flag
 * before showing, so the stored flags allow at most one of the two guides.
 */
package com.didi.component.homedestination;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.base.BaseComponent;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.homedestination.abs.AbsHomeDestinationPresenter;
import com.didi.component.homedestination.abs.AbsHomeDestinationView;
import com.didi.component.homedestination.newversion.a.HomeDestinationNewPlanAPresenter;
import com.didi.component.homedestination.newversion.a.HomeDestinationNewPlanAView;
import com.didi.component.homedestination.newversion.b.HomeDestinationNewPlanBPresenter;
import com.didi.component.homedestination.newversion.b.HomeDestinationNewPlanBView;
import com.didi.component.homedestination.oldversion.HomeDestinationPresenter;
import com.didi.component.homedestination.oldversion.HomeDestinationView;
import com.didi.component.homedestination.util.GlobalHomeUserGuideSpUtil;
import com.didi.component.homedestination.view.HomeDestinationGuideFragment;
import com.didi.component.homedestination.view.HomeStartingPointGuideFragment;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.UiThreadHandler;

/**
 * 首页终点组件
 */
@ComponentRegister(product = "ride", type = "home_destination")
public class HomeDestinationComponent extends BaseComponent<AbsHomeDestinationView, AbsHomeDestinationPresenter> {

    /**
     * Picks the view with the same switch checks that onCreatePresenter uses, so both calls must
     * see the same switch values for the view and presenter to belong to the same plan.
     */
    @Override
    protected AbsHomeDestinationView onCreateView(ComponentParams params, ViewGroup parent) {
        if (NewUISwitchUtils.isHomeNewUI()) {
            // 拖拽状态为 1 时使用 A 方案
            if (NewUISwitchUtils.getHomeNewUIDragStatus() == 1) {
                return new HomeDestinationNewPlanAView(params.bizCtx, parent);
            }

            return new HomeDestinationNewPlanBView(params.bizCtx, parent);
        }

        return new HomeDestinationView(params.bizCtx, parent);
    }

    /**
     * Repeats the branching of onCreateView. For example, with the new UI on and drag status 2,
     * both calls fall through to plan B.
     */
    @Override
    protected AbsHomeDestinationPresenter onCreatePresenter(ComponentParams params) {
        if (NewUISwitchUtils.isHomeNewUI()) {
            if (NewUISwitchUtils.getHomeNewUIDragStatus() == 1) {
                return new HomeDestinationNewPlanAPresenter(params);
            }

            return new HomeDestinationNewPlanBPresenter(params);
        }

        return new HomeDestinationPresenter(params);
    }

    /**
     * 展示新用户目的地引导弹窗
     */
    private void showNewUserDestinationGuide(ComponentParams params) {
        // Guides are shown only to logged-in users; otherwise nothing is read or written.
        if (!NationComponentDataUtil.isLoginNow()) {
            return;
        }

        // The current activity is both the context for the stored guide flags and the host that
        // shows the dialog fragment.
        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        boolean isShowStartingPointGuide = GlobalHomeUserGuideSpUtil.INSTANCE.isShowStartingPointGuide(activity);
        boolean isShowDestinationGuide = GlobalHomeUserGuideSpUtil.INSTANCE.isShowDestinationGuide(activity);

        // Requires both flags to be unset, so the guide is skipped once either guide has been
        // shown. The flag is written before the show is posted, so a second call made before the
        // post runs already sees it set.
        if (!isShowDestinationGuide && !isShowStartingPointGuide && activity instanceof FragmentActivity) {
            GlobalHomeUserGuideSpUtil.INSTANCE.setShowDestinationGuide(activity, true);

            final HomeDestinationGuideFragment newUserDestinationGuideFragment = new HomeDestinationGuideFragment();
            newUserDestinationGuideFragment.setCommonParams(params);

            // The show is posted to the UI thread handler. The activity and fragment are final
            // locals captured by the runnable.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the same fragment tag as the starting point guide.
                    newUserDestinationGuideFragment.show(((FragmentActivity) activity).getSupportFragmentManager(),
                            "showStartingPointGuideAction");
                }
            });
        }
    }

    /**
     * 展示起点引导
     */
    private void showStartingPointGuideAction(ComponentParams params) {
        // Same login gate as the destination guide.
        if (!NationComponentDataUtil.isLoginNow()) {
            return;
        }

        final Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();

        boolean isShowStartingPointGuide = GlobalHomeUserGuideSpUtil.INSTANCE.isShowStartingPointGuide(activity);
        boolean isShowDestinationGuide = GlobalHomeUserGuideSpUtil.INSTANCE.isShowDestinationGuide(activity);
        // Same gate as the destination guide, so whichever guide runs first blocks the other.
        if (!isShowStartingPointGuide && !isShowDestinationGuide && activity instanceof FragmentActivity) {
            // Marks this guide as shown right away, before it is displayed on the UI thread.
            GlobalHomeUserGuideSpUtil.INSTANCE.setShowStartingPointGuide(activity, true);
            final HomeStartingPointGuideFragment homeStartingPointGuideFragment = new HomeStartingPointGuideFragment();
            homeStartingPointGuideFragment.setCommonParams(params);
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    homeStartingPointGuideFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "showStartingPointGuideAction");
                }
            });
        }
    }
}
