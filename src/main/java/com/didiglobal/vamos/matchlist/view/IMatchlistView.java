/*
 * Declares what a matchlist presenter can ask its screen to do, all typed by one response model T
 * that the view and AbsMatchlistPresenter<T> share. The calls cover drawing the empty or filled
 * list from a response, paging feedback, pull-to-refresh state, and the drawers, menus and notice
 * rows shown over the list.
 */
package com.didiglobal.vamos.matchlist.view;

import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didiglobal.oasis.common.model.VasPreCancelModel;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.matchlist.model.VasEducationInfoData;
import com.didiglobal.vamos.matchlist.model.VasPaxMatchTripOrderData;
import com.didiglobal.vamos.matchlist.model.VasTripOrderInfo;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;

public interface IMatchlistView<T extends OasBaseObject> extends IView<AbsMatchlistPresenter<T>> {

    void showEmptyStatus(T data);
    void showNormalStatus(T data);
    void showNewEduDrawer(VasEducationInfoData educationInfoData);
    void showNewMatchCountLabel(int count);
    void setRefreshing(boolean refreshing);

    /**
     * Takes the next page of results. In the screens shown this page is appended to the adapter,
     * while onLoadMoreEnd marks that no further pages follow.
     */
    void onLoadMoreComplete(T data);
    void onLoadMoreFail();
    void onLoadMoreEnd();
    void onShowTripDetail(VasTripOrderInfo tripInfo);

    void onShowOrderDetail(VasTripOrderInfo tripInfo, VasPaxMatchTripOrderData.PayInfo payInfo, VasPaxMatchTripOrderData.CouponInfo couponInfo);

    /**
     * Callers must allow for null here, since the passenger screen returns null.
     */
    ViewGroup getRewardContainer();

    void showPreCancelDrawer(VasPreCancelModel data);
    void showMoreMenu();
    void hideMoreMenu();
    void hideNotifyPermissionInfo();
    void showNotifyPermissionInfo();

    void hideAllDrawer();
}
