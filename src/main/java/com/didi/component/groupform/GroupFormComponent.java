/*
 * Registers the ride order form under the type the confirm page inflates into its bottom panel,
 * building a GroupFormView in the given container and a GroupFormPresenter from the same params.
 */
package com.didi.component.groupform;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.groupform.presenter.AbsGroupFormPresenter;
import com.didi.component.groupform.presenter.GroupFormPresenter;
import com.didi.component.groupform.view.GroupFormView;
import com.didi.component.groupform.view.IGroupFormView;

/**
 * The order form of the ride confirm page ("group_form_container"): the request button under the
 * estimate.
 */
@ComponentRegister(product = "ride", type = "group_form_container")
public class GroupFormComponent extends BaseComponent<IGroupFormView, AbsGroupFormPresenter> {

    @Override
    protected IGroupFormView onCreateView(ComponentParams params, ViewGroup container) {
        return new GroupFormView(params.getActivity(), container);
    }

    @Override
    protected AbsGroupFormPresenter onCreatePresenter(ComponentParams params) {
        // This presenter puts no option views in the grid and hands the confirm action to the
        // page's order service by event.
        return new GroupFormPresenter(params);
    }
}
