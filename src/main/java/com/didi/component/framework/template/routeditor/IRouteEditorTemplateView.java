/*
 * View side of the route editor, bound to AbsRouteEditorFragmentPresenter and able to show
 * loading. It updates, adds, removes or resets waypoint rows, each change passing through an
 * UpdateCallback. It also toggles the add-stop entry and the submit button, and shows or hides an
 * intercept view built from GlobalDialog button actions.
 */
package com.didi.component.framework.template.routeditor;

import com.didi.component.common.dialog.GlobalDialog;
import com.didi.component.common.loading.ILoadingGroupView;
import com.didi.component.framework.base.constructor.impl.AbsRouteEditorFragmentPresenter;
import com.didi.global.loading.ILoadingHolder;
import com.didi.sdk.address.address.entity.WayPoint;

public interface IRouteEditorTemplateView
        extends ILoadingGroupView<AbsRouteEditorFragmentPresenter>, ILoadingHolder {

    int getAddressSelectLayoutId();

    void updatePageContent();

    void updateWayPoint(WayPoint wayPoint, UpdateCallback callback);

    void updateAddStopEnterVisible(WayPoint wp, boolean isInAddress);

    void removeWayPoint(WayPoint wayPoint, UpdateCallback callback);

    void addWayPoint(WayPoint wp, UpdateCallback callback);

    void resetWayPointList();

    void enableSubmit(boolean enableSubmitConfirm);

    void showInterceptOptionView(String optionTitle, String requirement, GlobalDialog.IButtonAction... actions);

    void hideInterceptOptionView();

    interface UpdateCallback {
        void callback(WayPoint wayPoint, boolean isTextWatcherEnable);
    }
}
