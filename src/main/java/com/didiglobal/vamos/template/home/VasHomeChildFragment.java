/*
 * Shows one role's home content inside the home template. newInstance stores the role in the
 * arguments, and onCreateViewImpl reads it back and inflates a banner and a reloadable xpanel into
 * its own layout. Reloadable components are recorded by name together with their container and
 * params. That lets reloadComponent remove each recorded instance through the component creator
 * and inflate a fresh one in the same place. The presenter is built from the same arguments, so
 * both see the same role. onCreate must run before reloadComponent, because the creator is set
 * there.
 */
package com.didiglobal.vamos.template.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.component.core.IComponent;
import com.didi.component.core.IViewContainer;
import com.didiglobal.vamos.template.common.CommonTemplateFragment;
import com.didiglobal.vamos.template.common.XPanelLoadingNormalFragment;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class VasHomeChildFragment extends XPanelLoadingNormalFragment<VasHomeChildPresenter> {


    private IViewContainer.IComponentCreator mComponentCreator;

    private int mRole;

    private ViewGroup mRootView;

    /**
     * Keyed by component name, so inflating the same name twice keeps only the latest entry, and a
     * reload recreates it once.
     */
    private Map<String, CommonTemplateFragment.ReloadComponentInfo> mReloadComponent = new HashMap<>();

    public static VasHomeChildFragment newInstance(int role) {
        VasHomeChildFragment fragment = new VasHomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_extra_role", role);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComponentCreator = generateComponentCreator();
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Without arguments, mRole keeps its field default of 0.
        if (getArguments() != null) {
            mRole = getArguments().getInt("bundle_extra_role", 0);
        }
        mRootView = (ViewGroup) inflater.inflate(R.layout.oas_frag_home_child, container, false);
        initComponents();
        return mRootView;
    }


    protected void initComponents() {
        //banner
        inflateComponent("vas_banner", mRootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //首页列表
        inflateReloadComponent("vas_xpanel", mRootView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void inflateReloadComponent(String componentName, ViewGroup container,
                                          ViewGroup.LayoutParams params) {
        // Keeps the exact instance returned, so a reload can remove that instance later.
        IComponent component = inflateComponent(componentName, container, params);
        CommonTemplateFragment.ReloadComponentInfo info =
                new CommonTemplateFragment.ReloadComponentInfo(component, container, params);
        mReloadComponent.put(componentName, info);
    }

    public void reloadComponent() {
        // Every removal finishes before any inflation starts, so old and new instances of a
        // component never exist side by side.
        for (Map.Entry<String, CommonTemplateFragment.ReloadComponentInfo> entry : mReloadComponent.entrySet()) {
            mComponentCreator.removeComponent(entry.getValue().mComponent);
        }

        for (Map.Entry<String, CommonTemplateFragment.ReloadComponentInfo> entry : mReloadComponent.entrySet()) {
            // Only the value inside the existing info object is replaced; the map itself is not
            // changed, so iterating over it stays valid.
            entry.getValue().mComponent = inflateComponent(entry.getKey(), entry.getValue().mContainer,
                    entry.getValue().mLayoutParams);
        }
    }

    @Override
    protected int currentRole() {
        return mRole;
    }

    @Override
    protected VasHomeChildPresenter onCreateTopPresenter() {
        // The presenter receives the same arguments bundle, and its constructor reads
        // "bundle_extra_role" from it.
        return new VasHomeChildPresenter(getBusinessContext().getContext(), getArguments());
    }


    @Override
    protected int currentPageId() {
        return 10004;
    }
}
