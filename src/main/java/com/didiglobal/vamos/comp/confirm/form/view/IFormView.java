/*
 * Lets the form presenter build its view: it appends one- or two-column rows to fill, reaches the
 * estimate area, and sets the confirm button's enabled and loading states.
 */
package com.didiglobal.vamos.comp.confirm.form.view;

import android.util.Pair;
import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.presenter.AbsFromPresenter;

public interface IFormView extends IView<AbsFromPresenter> {

    Pair<ViewGroup, ViewGroup> addRowTwoColumn();

    ViewGroup addRowSingleColumn();

    ViewGroup getEstimateContainer();

    void setEnabled(boolean enabled);

    void showDotLoading();

    void hideDotLoading();
}
