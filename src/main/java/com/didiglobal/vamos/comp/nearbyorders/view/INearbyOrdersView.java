/*
 * Contract through which the nearby-orders presenter drives its screen. It pushes first-page
 * results as empty or normal states, load-more outcomes, filter labels and choice lists, and
 * refresh state into the implementing view.
 */
package com.didiglobal.vamos.comp.nearbyorders.view;

import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.comp.nearbyorders.model.VasGuideInfoData;
import com.didiglobal.vamos.comp.nearbyorders.model.VasRegionInfoData;
import com.didiglobal.vamos.comp.nearbyorders.model.VasSortTypeData;
import com.didiglobal.vamos.comp.nearbyorders.presenter.AbsNearbyOrdersPresenter;

import java.util.List;

public interface INearbyOrdersView<T extends OasBaseObject> extends IView<AbsNearbyOrdersPresenter<T>> {

    void showEmptyStatus(T data);

    void showNormalStatus(T data);

    void showWhereToFloatingView(VasGuideInfoData data);

    /**
     * Appends a later page. The driver view below also advances its page counter here, so each
     * successful page should be reported once.
     */
    void onLoadMoreComplete(T data);

    void onLoadMoreEnd();

    void onLoadMoreFail();

    void setDistrictTv(String text);

    void setSortByTv(String text);

    void showDistrict(List<VasRegionInfoData> data);

    void showSortBy(List<VasSortTypeData> data);

    void setRefreshing(boolean refreshing);

    ViewGroup getRewardContainer();
}
