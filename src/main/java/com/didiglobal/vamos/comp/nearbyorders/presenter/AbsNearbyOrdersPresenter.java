/*
 * Base presenter for a nearby-orders page. It holds the page's component params, its current data
 * of type T, an empty-page flag and a component creator. Each page start calls the subclass's
 * loadData, and subclasses store results through setData. Filtering, sorting, paging and
 * navigation are left to subclasses. As a view container, once a creator is set, inflateComponent
 * builds a child component by app id and appends its view to a given container.
 */
package com.didiglobal.vamos.comp.nearbyorders.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.comp.nearbyorders.view.INearbyOrdersView;

public abstract class AbsNearbyOrdersPresenter<T extends OasBaseObject> extends IPresenter<INearbyOrdersView<T>>
    implements IViewContainer {

    protected ComponentParams params;
    /**
     * Set by subclasses; getPageEmptyStatus reports it as "2" when true and "1" otherwise.
     */
    protected boolean isPageEmpty;
    T mData;
    protected IComponentCreator mComponentCreator;

    abstract public void loadData();
    abstract public void loadMoreData(int lastPage);
    abstract public void gotoSug();
    abstract public void showDistrict();
    abstract public void selectDistrictAndRefresh(String regionId, String regionName);
    abstract public void showSortBy();
    abstract public void selectSortByAndRefresh(String sortType, String sortName);
    abstract public void toTripDetailPage(String orderId, int rank);
    abstract public void toPersonCenterPage(String driverId, String driverName, int orderState);
    abstract public String getRecId();

    AbsNearbyOrdersPresenter(ComponentParams params) {
        super(params);
        this.params = params;
    }

    @Override
    protected void onAdd(Bundle args) {
        super.onAdd(args);
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // Runs on every page start, so each start issues a new load rather than reusing mData.
        loadData();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    public void setData(T data){
        mData = data;
    }

    public void back(){
        goBack();
    }

    public String getPageEmptyStatus() {
        return isPageEmpty ? "2":"1";
    }

    @Override
    public void setComponentCreator(IComponentCreator creator) {
        mComponentCreator = creator;
    }

    public void inflateComponent(String appId, ViewGroup container, Bundle cargo) {
        // mComponentCreator must have been set through setComponentCreator first, otherwise this
        // call throws NullPointerException.
        IComponent component = mComponentCreator.newComponent(appId, container, cargo);
        // A null component or a null view at any step carries null forward, so nothing is added to
        // the container.
        IView componentView = component == null ? null : component.getView();
        View view = componentView == null ? null : componentView.getView();

        if (view != null) {
            // The cast assumes any existing layout params are LinearLayout params; a view without
            // params gets wrap-content in both directions.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            container.addView(view, layoutParams);
        }
    }
}
