/*
 * Contract the driver form presenter drives: row-adding calls that return containers for form
 * content, the estimate container, enabling the confirm action, and showing or hiding dot loading.
 */
package com.didiglobal.vamos.comp.confirm.form.view;

import android.util.Pair;
import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.confirm.form.presenter.AbsFromPresenter;

public interface IDrvFormView extends IView<AbsFromPresenter<IDrvFormView>> {

    Pair<ViewGroup, ViewGroup> addRowTwoColumn();

    ViewGroup addRowSingleColumn();

    ViewGroup getEstimateContainer();

    void setEnabled(boolean enabled);

    void showDotLoading();

    void hideDotLoading();
}
