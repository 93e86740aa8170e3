/*
 * Home page, registered as a Fragment service provider under the alias "vamos". It builds its own
 * root RelativeLayout, adds a full-size frame, puts the current role's child fragment in it, and
 * then inflates the toolbar. The role comes from the top presenter and is 0 while the presenter is
 * null. Leaving home hides the whole view. Coming back, and every resume, sets the map
 * environment's role type. Coming back also refreshes config from the network when the one-conf
 * switch is on.
 */
package com.didiglobal.vamos.template.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.env.RoleType;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.conf.VasConf;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.vamos.home.toolbar.view.NewVasHomeToolBarViewV2;
import com.didiglobal.vamos.template.common.CommonTemplateFragment;
import com.didiglobal.vamos.template.common.XPanelLoadingNormalFragment;
import com.quavaro.R;

@ServiceProvider(value = Fragment.class, alias = "vamos")
public class VasHomeTemplateFragment extends CommonTemplateFragment {

    /**
     * One child per role, created on first use and kept, so switching back to a role shows the
     * same instance again.
     */
    private VasHomeChildFragment paxFragment;

    private VasHomeChildFragment drvFragment;
    private BusinessContext mBizContext;
    private boolean mIsHomeNewUI = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because the presenter, the child fragments and the frame container all use
        // it. onCreate runs before the views are created.
        mBizContext = getBusinessContext();
        VasOmegaUtil.setBusinessId(mBizContext);
        mIsHomeNewUI = NewUISwitchUtils.isHomeNewUI();
        if(mIsHomeNewUI){
            mBizContext.hideTitleBarRightBtn();
        }
    }

    @Override
    protected VasHomeTemplatePresenter onCreateTopPresenter() {
        // Uses mBizContext, so it depends on onCreate having run first.
        return new VasHomeTemplatePresenter(mBizContext, getArguments());
    }

    @Override
    protected void initComponents(RelativeLayout rootView) {
        //创建主体业务区域
        FrameLayout xPanelContainer;
        xPanelContainer = new FrameLayout(mBizContext.getContext());
        // switchFragment adds child fragments into this id, so the id must be set before that
        // transaction is built.
        xPanelContainer.setId(R.id.fl_home_child);
        rootView.addView(xPanelContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs before the toolbar is inflated, so the frame is added to the root first and the
        // toolbar comes after it.
        switchFragment();

        RelativeLayout.LayoutParams toolBarParams = NewVasHomeToolBarViewV2.generateLayoutParams();
        inflateComponent("vas_home_toolbar", rootView, toolBarParams);
    }


    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overrides the base view creation: the root is built in code rather than inflated from a
        // layout resource.
        mCompContainer = new RelativeLayout(getContext());
        mCompContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Components are built into mCompContainer before it is stored as mRootView, so both
        // fields end up pointing at the same view.
        initComponents(mCompContainer);

        mRootView = mCompContainer;
        return mRootView;
    }

    /**
     * presenter 未初始化时默认为乘客身份
     */
    @Override
    protected int currentRole() {
        // If initComponents reaches switchFragment before the presenter exists, this yields 0 and
        // the role-0 child is created.
        if (mTopPresenter == null) {
            return 0;
        }
        return ((VasHomeTemplatePresenter) mTopPresenter).mRole;
    }

    /** The pages opened over the home draw on the map: the home's own cards and toolbar step aside. */
    @Override
    protected void onLeaveHomeImpl() {
        super.onLeaveHomeImpl();
        if (getView() != null) {
            getView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onBackHomeImpl() {
        super.onBackHomeImpl();
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        // Role 0 maps to PASSENGER and any other value to DRIVER, so the map environment follows
        // whatever role the presenter holds now.
        PaxEnvironment.getInstance().setRoleType(
                currentRole() == 0
                        ? RoleType.PASSENGER : RoleType.DRIVER);

        if (NewUISwitchUtils.isNewOneConf()) {//大一统应用侧刷新配置
            VasConf.getInstance().getSecConfFromNet();
        }
    }

    @Override
    protected void onResumeImpl() {
      // Applies the same role-to-map mapping on every resume, not only on returning home.
      PaxEnvironment.getInstance().setRoleType(
                currentRole() == 0
                        ? RoleType.PASSENGER : RoleType.DRIVER);
    }

    @Override
    protected int currentPageId() {
        return 10001;
    }

    public void switchFragment() {

        // The child manager is used so the children follow this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both children are hidden first, so after commit only the current role's child is
        // visible.
        hideFragment(ft);

        if (currentRole() == 0) {
            if (paxFragment == null) {
                paxFragment = VasHomeChildFragment.newInstance(0);
                paxFragment.setBusinessContext(mBizContext);
                ft.add(R.id.fl_home_child, paxFragment);
            } else {
                ft.show(paxFragment);
                // Runs at once rather than after commit; the child already exists and has its
                // components.
                paxFragment.reloadComponent();
            }
        } else {
            if (drvFragment == null) {
                drvFragment = VasHomeChildFragment.newInstance(1);
                drvFragment.setBusinessContext(mBizContext);
                ft.add(R.id.fl_home_child, drvFragment);
            } else {
                ft.show(drvFragment);
                drvFragment.reloadComponent();
            }
        }
        // commit is asynchronous, so a newly added child's views are not created yet when this
        // method returns.
        ft.commit();
    }


    private void hideFragment(FragmentTransaction ft) {
        if (paxFragment != null) {
            ft.hide(paxFragment);
        }
        if (drvFragment != null) {
            ft.hide(drvFragment);
        }
    }

    /**
     * Returns null when the current role's child has not been created yet.
     */
    public XPanelLoadingNormalFragment getCurFragment() {
        if (currentRole() == 0) {
            return paxFragment;
        }
        return drvFragment;
    }
}
