/*
 * Contract for the passenger form view: the same row, estimate and enable calls as the driver
 * contract, without the dot loading pair.
 */
package com.didiglobal.vamos.comp.confirm.form.view;

import android.util.Pair;
import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.presenter.AbsFromPresenter;

public interface IPaxFormView extends IView<AbsFromPresenter<IPaxFormView>> {

    Pair<ViewGroup, ViewGroup> addRowTwoColumn();

    ViewGroup addRowSingleColumn();

    ViewGroup getEstimateContainer();

    void setEnabled(boolean enabled);

}
