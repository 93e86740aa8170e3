/*
 * Hosts one component, chosen by the type in its arguments, and lets it fill the whole picker
 * page. onCreateViewImpl inflates the root and reads the component type and role, which
 * onViewCreated and currentRole then use. Arguments must be set before the fragment is created.
 */
package com.didiglobal.vamos.comp.confirm.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didiglobal.oasis.common.component.AbsNormalFragment;
import com.quavaro.R;

public class ConfirmPickerFragment extends AbsNormalFragment<VasConfirmPickerPresenter> {

    private ViewGroup mRootView;
    private String componentType;
    private int role;

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.vas_confirm_picker_child, parent, false);
        // A missing or null type falls back to the passenger time picker; a missing role defaults
        // to 0.
        componentType = getArguments().getString("params_confirm_picker_component_type", "vas_time_provider_pax");
        role = getArguments().getInt("params_confirm_picker_role", 0);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addComponent();
    }

    private void addComponent() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The full arguments are passed on, so the component sees every intent extra the activity
        // copied in.
        inflateComponent(componentType, mRootView, layoutParams, getArguments());
    }

    @Override
    protected int currentRole() {
        return role;
    }

    @Override
    protected VasConfirmPickerPresenter onCreateTopPresenter() {
       return new VasConfirmPickerPresenter(getContext(), getArguments());
    }

    @Override
    protected int currentPageId() {
        return 10003;
    }

}
