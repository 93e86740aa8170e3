/*
 * Runs a route-editing page: it takes the route's waypoints from an IRouteEditorCallback, keeps at
 * most two stops, sorts them start, stops, end, and hands each one to the view. Four lists hold
 * shared state: every shown point, the points whose valid() is true (these drive the submit button
 * and are what gets submitted), the stops in display order, and the points changed since the last
 * successful submit. Most list changes are committed only inside view UpdateCallbacks, so the view
 * decides whether an add, delete or address change takes effect. The callback must be set before
 * onAdd, because startRouteEditor does nothing without it.
 */
package com.didi.component.framework.base.constructor.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.address.AddressException;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.address.IDidiAddressApi;
import com.didi.addressold.DidiAddressApiFactory;
import com.didi.common.map.model.LatLng;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.dialog.GlobalDialog;
import com.didi.component.common.loading.AbsLoadingPresenterGroup;
import com.didi.component.common.loading.LoadingWrapper;
import com.didi.component.common.util.AddressUtil;
import com.didi.component.common.util.GLog;
import com.didi.component.common.util.LocationController;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.base.constructor.interfaces.presenter.IGlobalPresenter;
import com.didi.component.framework.template.routeditor.IRouteEditorCallback;
import com.didi.component.framework.template.routeditor.IRouteEditorPresenter;
import com.didi.component.framework.template.routeditor.IRouteEditorTemplateView;
import com.didi.component.mapflow.presenter.AbsMapFlowDelegatePresenter;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.scene.sugpage.GlobalSugActivity;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.reversegeo.ReverseLocationStore;
import com.didi.sdk.sidebar.templet.UserInfoCallback;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.WayPointModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 路由编辑页面的基类
 */
public abstract class AbsRouteEditorFragmentPresenter extends AbsLoadingPresenterGroup<IRouteEditorTemplateView> implements IGlobalPresenter, IRouteEditorPresenter {

    private BusinessContext mBusinessContext;
    /**
     * Attached to the loading group in the constructor, then pointed at the view in onAdd, which
     * is the first point where mView exists.
     */
    private LoadingWrapper mLoadingWrapper = new LoadingWrapper();
    /**
     * Every waypoint shown on the page, sorted by type. addToWayPoints relies on the end point
     * being the last entry.
     */
    private List<WayPoint> mWayPoints = new ArrayList<>();
    /**
     * Only points whose valid() returned true when added or updated. updateSubmitStatus reads this
     * list alone, and doSubmitWayPoints sorts it and sends it.
     */
    private List<WayPoint> mValidWayPoints = new ArrayList<>();
    /**
     * Stops in display order. Its size gates canAddStop, and each stop's index here orders stops
     * during the submit sort.
     */
    private List<WayPoint> mStopWayPoints = new ArrayList<>();
    /**
     * Points the user altered since the last successful submit. Deleting a stop that is already
     * recorded here removes it again, so the two edits cancel out.
     */
    private List<WayPoint> mChangedWayPoints = new ArrayList<>();
    private IRouteEditorCallback mCallback;

    private boolean mIsAddNewStop; //为true且当前没有途经点时，进入页面后自动添加一个途经点

    /**
     * The same cap is used when trimming incoming data in filterData and when checking canAddStop
     * and isMaxStopPoints.
     */
    private static final int MAX_SUPPORT_STOP_COUNT = 2;
    /**
     * Slot of the last removed stop, so the next created stop re-enters mStopWayPoints at the same
     * place; -1 means append. Example: stops [A, B], delete A gives 0, and a new stop C yields [C,
     * B].
     */
    private int mDeleteStopIndex = -1;

    /**
     * True between the sug callback's onAttach and onDetach.
     */
    private boolean mIsShowingSug = false;

    /**
     * Set in onAdd when the current order's isCapPrice equals 1, and otherwise left false.
     * Subclasses read it.
     */
    protected boolean isCapPriceOrder = false;
    protected IDeparturePinInfo mSugDeparturePinInfo = new AbsMapFlowDelegatePresenter.DeparturePinInfo() {
        @Override
        public boolean getFenceVisible() {
            return false;
        }

        @Override
        public boolean getRecommendVisible() {
            return false;
        }
    };//进入sug页面选择起点时传入的图钉信息，当前设置为都不显示
    /**
     * Created only when a stop or end address is searched. While it is set, onBackPressed gives it
     * the first chance to consume back.
     */
    private IDidiAddressApi mAddressApi;

    /**
     * The wrapper is attached here, but it cannot be given the view until onAdd.
     */
    public AbsRouteEditorFragmentPresenter(BusinessContext businessContext, Bundle savedInstance) {
        super(businessContext.getContext(), savedInstance);
        mBusinessContext = businessContext;
        attachLoadingWrapper(mLoadingWrapper);
    }
    @Override
    protected void onAdd(Bundle savedInstance) {
        // Editing starts only when savedInstance is non-null, because the page flags come from it.
        super.onAdd(savedInstance);
        mLoadingWrapper.setLoadingShowOn(mView);

        if (savedInstance != null) {
            mIsAddNewStop = savedInstance.getBoolean("extra_config_route_edit_is_add_new_stop", false);
            // When this flag is true, the editable types are [2, 3]; when it is false, they are
            // [1, 2, 3]. So only a false flag makes type 1 points editable.
            boolean onlySupportStartAndEnd = savedInstance.getBoolean("extra_config_route_edit_type");
            List<Integer> editableWayPointTypes = new ArrayList<>();
            if (!onlySupportStartAndEnd) {
                editableWayPointTypes.add(1);
            }
            editableWayPointTypes.add(2);
            editableWayPointTypes.add(3);
            startRouteEditor(editableWayPointTypes);
        }
        // Read after the editor has started; with no current order the flag keeps its previous
        // value.
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            isCapPriceOrder = order.isCapPrice == 1;
        }
    }

    @Override
    public void setRouteEditorCallback(IRouteEditorCallback callback) {
        mCallback = callback;
    }

    /**
     * When doPrepare returns null, onReady still fires, and it receives mWayPoints as it stood,
     * which is empty on first use.
     */
    private void startRouteEditor(List<Integer> editableWayPointTypes) {
        if (mCallback != null) {
            List<WayPoint> wayPoints = mCallback.doPrepare();
            if (wayPoints != null) {
                prepareWayPoints(wayPoints, editableWayPointTypes);
            }
            mCallback.onReady(mWayPoints);
        }
    }

    private void prepareWayPoints(List<WayPoint> wayPoints, final List<Integer> editableWayPointTypes) {
        // Stops are taken from the filtered list before sorting. Collections.sort is stable, so
        // stops keep their incoming relative order and mStopWayPoints matches the display order.
        mWayPoints = filterData(wayPoints);
        GLog.d("zl-route-editor", "filter WayPoints : " + mWayPoints);
        mStopWayPoints = findWayPointFromAllBy(2);
        if (mWayPoints != null && !mWayPoints.isEmpty()) {
            Collections.sort(mWayPoints, new Comparator<WayPoint>() {
                @Override
                public int compare(WayPoint lhs, WayPoint rhs) {
                    // Sorts ascending by type, so type 1 points come first and type 3 points come
                    // last. The type values are small, so the subtraction cannot overflow.
                    return lhs.getWayPointType() - rhs.getWayPointType();
                }
            });
            GLog.d("zl-route-editor", "sorted WayPoints : " + mWayPoints);
            WayPoint lastStopWayPoint = null;
            for (WayPoint wayPoint : mWayPoints) {
                // Editability depends only on whether the point's type is in the allowed list.
                wayPoint.setEditable(editableWayPointTypes.contains(wayPoint.getWayPointType()));
                // A point enters the valid list only when the view reports it editable, so
                // non-editable points never count toward submit.
                mView.addWayPoint(wayPoint, new IRouteEditorTemplateView.UpdateCallback() {
                    @Override
                    public void callback(WayPoint wayPoint, boolean editable) {
                        if (editable) {
                            updateToValidWayPoint(wayPoint);
                        }
                    }
                });
                if (wayPoint.getWayPointType() == 2) {
                    lastStopWayPoint = wayPoint;
                }
            }

            // Called once, after all points have been handed to the view.
            mView.updatePageContent();

            //根据是否还能添加途经点，更新终点处的添加入口
            List<WayPoint> wayPointList = findWayPointFromAllBy(3);
            // Passes the first type 3 point, so the list must hold one. canAddStop is false once
            // two stops exist.
            mView.updateAddStopEnterVisible(wayPointList.get(0), canAddStop());
            // Posted rather than called directly, so the automatic stop is created in a later
            // message, after this initial population has finished.
            if (lastStopWayPoint == null && mIsAddNewStop) {
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createStop();
                    }
                });
            }
            // The page-show event is logged only when at least one point survived filtering.
            omegaRouteEditorPageShow();
        }
    }

    public WayPoint getPreWayPoint(WayPoint wayPoint) {
        // indexOf matches by equals. The first entry gives -1, and a point not in the list gives
        // -2, so both return null.
        int curIndex = mWayPoints.indexOf(wayPoint);
        int preIndex = curIndex - 1;
        if (preIndex >= 0) {
            return mWayPoints.get(preIndex);
        }
        return null;
    }

    public WayPoint getNextWayPoint(WayPoint wayPoint) {
        int curIndex = mWayPoints.indexOf(wayPoint);
        int nextIndex = curIndex + 1;
        // Returns null when the point is the last entry.
        if (nextIndex < mWayPoints.size()) {
            return mWayPoints.get(nextIndex);
        }
        return null;
    }

    protected List<WayPoint> findWayPointFromAllBy(int poiType) {
        // Builds a new list each call, in mWayPoints order; it is empty when nothing has the given
        // type.
        List<WayPoint> stopWayPoints = new ArrayList<>();
        for (WayPoint wayPoint : mWayPoints) {
            if (wayPoint.getWayPointType() == poiType) {
                stopWayPoints.add(wayPoint);
            }
        }
        return stopWayPoints;
    }

    @Override
    public boolean checkWayPointEditable() {
        // False for an empty list; otherwise true as soon as one point is editable.
        boolean isEditable = false;
        for (WayPoint wayPoint : mWayPoints) {
            if (wayPoint.isEditable()) {
                isEditable = true;
                break;
            }
        }
        return isEditable;
    }

    /**
     * 目前只支持最多2个途径点，如果外部传递过来的途径点数量大于2个，
     * 后面的途径点需要滤除掉
     */
    private List<WayPoint> filterData(List<WayPoint> wayPoints) {
        // Example: incoming types [1, 2, 2, 2, 3] yield [1, 2, 2, 3]. The third stop is dropped,
        // and points of every other type pass through.
        List<WayPoint> filteredWayPoints = new ArrayList<>();
        int stopCount = 0;
        for (WayPoint wayPoint : wayPoints) {
            if (wayPoint.getWayPointType() == 2) {
                if (stopCount < MAX_SUPPORT_STOP_COUNT) {
                    stopCount++;
                    filteredWayPoints.add(wayPoint);
                }
            } else {
                filteredWayPoints.add(wayPoint);

            }
        }
        return filteredWayPoints;
    }

    @Override
    public int getStopIndex(WayPoint wayPoint) {
        // Returns -1 for any point that is not a stop. sortWayPoints uses this index to order two
        // stops.
        return mStopWayPoints.indexOf(wayPoint);
    }

    @Override
    public void createStop() {
        // The new stop is added to both lists before the view confirms it, and the view callback
        // either keeps it or takes it back out.
        if (canAddStop()) {
            final WayPoint stopWayPoint = new WayPoint(2, null);
            addToWayPoints(stopWayPoint);
            addToStopPoints(stopWayPoint);

            mView.addWayPoint(stopWayPoint, new IRouteEditorTemplateView.UpdateCallback() {
                @Override
                public void callback(WayPoint wayPoint, boolean editable) {
                    if (editable) {
                        // Recorded as changed only if valid(). The add entry is refreshed because
                        // the stop count has grown.
                        addToChangedWayPoints(wayPoint);
                        List<WayPoint> wayPointList = findWayPointFromAllBy(3);
                        mView.updateAddStopEnterVisible(wayPointList.get(0), canAddStop());
                    } else {
                        // Rolls back the optimistic add. removeFromStopPoints also records this
                        // stop's slot in mDeleteStopIndex.
                        removeFromWayPoints(wayPoint);
                        removeFromStopPoints(wayPoint);
                    }
                }
            });
        }
    }

    public boolean hasEditableStopPoint() {
        // False when there are no stops or when no stop is editable.
        if (mStopWayPoints.size() == 0) {
            return false;
        }
        for (WayPoint wayPoint : mStopWayPoints) {
            if (wayPoint.isEditable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void deleteWayPoint (final WayPoint wayPoint) {
        if (wayPoint == null) {
            return;
        }
        // The coordinates are logged before dispatch. A point whose type is neither 2 nor 3 is
        // logged but not removed.
        Map<String, Object> delOmegaMap = new HashMap<>();
        delOmegaMap.put("del_lat", wayPoint.getAddress().getLatitude());
        delOmegaMap.put("del_lng", wayPoint.getAddress().getLongitude());
        GlobalOmegaUtils.trackEvent("gp_editRoute_delete_ck", delOmegaMap);
        if (wayPoint.getWayPointType() == 2) {
            deleteStopPoint(wayPoint);
        } else if (wayPoint.getWayPointType() == 3) {
            deleteEndPoint(wayPoint);
        }
    }

    private void deleteStopPoint(final WayPoint wayPoint) {
        // The lists change only after the view reports the removal.
        mView.removeWayPoint(wayPoint, new IRouteEditorTemplateView.UpdateCallback() {
            @Override
            public void callback(WayPoint wayPoint, boolean changed) {
                if (changed) {
                    removeFromWayPoints(wayPoint);
                    removeFromStopPoints(wayPoint);
                    // A stop already in the changed list is dropped from it; otherwise the
                    // deletion itself is recorded, provided the point is valid().
                    if (isInChangedWayPoints(wayPoint)) {
                        removeFromChangedWayPoints(wayPoint);
                    } else {
                        addToChangedWayPoints(wayPoint);
                    }
                    // The stop count has fallen, so the add-stop entry may become visible again.
                    List<WayPoint> wayPointList = findWayPointFromAllBy(3);

                    mView.updateAddStopEnterVisible(wayPointList.get(0), canAddStop());
                }
            }
        });
    }

    private void deleteEndPoint(final WayPoint wayPoint) {
        // Same bookkeeping as a stop. An end point is not in mStopWayPoints, so
        // removeFromStopPoints sets mDeleteStopIndex to -1, and later stops are appended.
        mView.removeWayPoint(wayPoint, new IRouteEditorTemplateView.UpdateCallback() {
            @Override
            public void callback(WayPoint wayPoint, boolean changed) {
                if (changed) {
                    removeFromWayPoints(wayPoint);
                    removeFromStopPoints(wayPoint);
                    if (isInChangedWayPoints(wayPoint)) {
                        removeFromChangedWayPoints(wayPoint);
                    } else {
                        addToChangedWayPoints(wayPoint);
                    }
                    // The view rebuilds its list here instead of toggling the add entry.
                    mView.resetWayPointList();
                }
            }
        });
    }

    @Override
    public void doSearchAddress(final WayPoint wayPoint) {
        if (wayPoint == null) {
            return;
        }
        GLog.d("zl-route-editor", "go to select address");
        AddressParam addressParam = new AddressParam();
        addressParam.getUserInfoCallback = new UserInfoCallback();
        addressParam.coordinate_type = NationTypeUtil.getNationComponentData().getCoordinateType();

        addressParam.showSelectCity = false;
        addressParam.requester_type = "1";
        addressParam.productid = BusinessDataUtil.getProductIdInt();
        addressParam.city_id = ConfProxy.getInstance().getCityId();
        addressParam.departure_time = System.currentTimeMillis() + "";

        // The last known location seeds the current address; without one, AddressUtil supplies a
        // common address.
        DIDILocation didiLoc = LocationController.getInstance().getLastKnownLocation(mContext);
        if (didiLoc != null) {
            addressParam.currentAddress = new Address();
            //这里对于目的地候选位置的逻辑
            addressParam.currentAddress.latitude = didiLoc.getLatitude();
            addressParam.currentAddress.longitude = didiLoc.getLongitude();
            addressParam.currentAddress.cityId = ReverseLocationStore.getsInstance().getCityId();
            addressParam.currentAddress.cityName = ReverseLocationStore.getsInstance().getCityName();
        } else {
            addressParam.currentAddress = AddressUtil.createCommonAddress();
        }
        // The target points at the same Address instance as the current address; the fallback
        // applies only if that is still null.
        addressParam.targetAddress = addressParam.currentAddress;
        if (addressParam.targetAddress == null) {
            addressParam.targetAddress = AddressUtil.createCommonAddress();
        }
        // Each waypoint type sets its own addressType and fromType. A type outside 1 to 3 leaves
        // the AddressParam defaults.
        if (wayPoint.getWayPointType() == 1) {
            addressParam.addressType = 1;
            addressParam.fromType = AddressParam.FromType.CONFIRM;
        } else if (wayPoint.getWayPointType() == 3) {
            addressParam.addressType = 2;
            addressParam.fromType = AddressParam.FromType.ROUTE_EDITOR;
        } else if (wayPoint.getWayPointType() == 2) {
            addressParam.addressType = 6;
            addressParam.fromType = AddressParam.FromType.ROUTE_EDITOR;
        }

        SugPageSceneParam sugSceneParam = new SugPageSceneParam();
        sugSceneParam.pin = mSugDeparturePinInfo;//适配通用图钉方案
        // The map centre comes from the form's start address, then from the device location, and
        // finally from (0, 0).
        if (FormStore.getInstance().getStartAddress() != null) {
            sugSceneParam.latLng = new LatLng(
                    FormStore.getInstance().getStartAddress().getLatitude(),
                    FormStore.getInstance().getStartAddress().getLongitude());
        } else if (didiLoc != null) {
            sugSceneParam.latLng = new LatLng(didiLoc.getLatitude(), didiLoc.getLongitude());
        } else {
            sugSceneParam.latLng = new LatLng(0, 0);
        }
        final GlobalSugCallback sugCallback = new GlobalSugCallback() {
            @Override
            public void setResult(AddressResult result) {
                GLog.d("zl-route-editor", "back result for select address = " +
                        result);
                if (result != null) {
                    Address address = null;
                    // A type 1 search reads result.start; every other type reads result.common.
                    if (wayPoint.getWayPointType() == 1) {
                        address = result.start;
                    } else {
                        address = result.common;
                    }
                    if (address != null) {
                        GLog.d("zl-route-editor", "poiID = " + address.poiId + " uid = " + address.uid);
                        String poiID = address.poiId;
                        // Falls back to uid when poiId is empty or is the literal string "null".
                        if (TextUtils.isEmpty(poiID) || "null".equals(poiID)) {
                            poiID = address.uid;
                        }
                        // Accepted only with a usable id that no shown point already has.
                        // duplicatePoiID compares against poiId, so a fallback uid is checked
                        // against the other points' poiId values.
                        if (!TextUtils.isEmpty(poiID) && !"null".equals(poiID) && !duplicatePoiID(poiID)) {
                            // The old address is kept for rollback. The valid list is updated
                            // before the view confirms.
                            final Address preAddress = wayPoint.getAddress();
                            wayPoint.setAddress(address);
                            updateToValidWayPoint(wayPoint);
                            mView.updateWayPoint(wayPoint, new IRouteEditorTemplateView.UpdateCallback() {
                                @Override
                                public void callback(WayPoint point, boolean changed) {
                                    // On acceptance the point is marked changed; on rejection the
                                    // previous address is restored and revalidated.
                                    if (changed) {
                                        addToChangedWayPoints(wayPoint);
                                    } else {
                                        wayPoint.setAddress(preAddress);
                                        updateToValidWayPoint(wayPoint);
                                    }
                                    // The add-stop entry is refreshed in both outcomes.
                                    List<WayPoint> wayPointList = findWayPointFromAllBy(3);
                                    mView.updateAddStopEnterVisible(wayPointList.get(0), canAddStop());
                                }
                            });
                        } else {
                            // A duplicate or unusable pick is logged with its coordinates, and
                            // then the duplicate alert is shown.
                            Map<String, Object> diffOmegaMap = new HashMap<>();
                            diffOmegaMap.put("err_no", "-");
                            diffOmegaMap.put("stopover_lat", address.latitude);
                            diffOmegaMap.put("stopover_lng", address.longitude);
                            GlobalOmegaUtils.trackEvent("gp_editRoute_edit_err", diffOmegaMap);
                            showDuplicateAlert();
                        }
                    }
                }
            }

            @Override
            public void onAttach(int containerId) {
                super.onAttach(containerId);
                // These two overrides keep mIsShowingSug in step with the sug page being on
                // screen.
                mIsShowingSug = true;
            }

            @Override
            public void onDetach(int containerId) {
                super.onDetach(containerId);
                mIsShowingSug = false;
            }
        };

        // A type 1 point opens a separate activity. Other types embed the picker in the view's
        // container, but only when that container exists in the host activity.
        if (wayPoint.getWayPointType() == 1) {
            GlobalSugActivity.open(mContext,
                    addressParam, sugSceneParam,
                    sugCallback);
        } else {
            try {
                if (getHost().getActivity().findViewById(mView.getAddressSelectLayoutId()) != null) {
                    mAddressApi = DidiAddressApiFactory.createDidiAddress(mContext.getApplicationContext());
                    mAddressApi.selectAddress(getHost().getActivity(), mView.getAddressSelectLayoutId(), addressParam, sugCallback);
                    // executePendingTransactions runs as the log argument, so pending fragment
                    // transactions are flushed right after selectAddress, even though only its
                    // result is logged.
                    GLog.w("<<<<<<<<###########executePendingTransactions return: " + getHost().getActivity().getFragmentManager().executePendingTransactions());
                }
            } catch (AddressException e) {
                // On AddressException the stack trace is printed and no picker is shown.
                e.printStackTrace();
            }
        }
    }

    private void showDuplicateAlert() {
        // The alert has a single positive button, labelled with the ok string.
        mView.showInterceptOptionView(mContext.getString(R.string.global_waypoint_alert_title_for_duplicate), mContext.getString(R.string.global_waypoint_alert_message_for_duplicate), new GlobalDialog.PositiveButtonAction() {
            @Override
            public String getName() {
                return mContext.getString(R.string.global_waypoint_alert_ok);
            }
        });
    }

    /**
     * A null id becomes "" so equals cannot be called on null. A new stop has no address yet and
     * matches nothing.
     */
    private boolean duplicatePoiID(String poidID) {
        if (poidID == null) {
            poidID = "";
        }
        // Every shown point is checked, including the one being edited. Picking that point's
        // current place again therefore counts as a duplicate.
        for (WayPoint wayPoint : mWayPoints) {
            if (wayPoint.getAddress() != null && poidID.equals(wayPoint.getAddress().poiId)) {
                return true;
            }
        }
        return false;
    }

    private void addToWayPoints(WayPoint wayPoint) {
        if (wayPoint == null) {
            return;
        }
        // Example: [start, end] becomes [start, stop, end]. Without a type 3 point the stop is
        // appended.
        if (hasWayPointBy(mWayPoints, 3)) {
            mWayPoints.add(mWayPoints.size() - 1, wayPoint);
        } else {
            mWayPoints.add(wayPoint);
        }
        // Added to the valid list only if valid(), which may also re-enable submit.
        updateToValidWayPoint(wayPoint);
    }

    private void removeFromWayPoints(WayPoint wayPoint) {
        // The point is removed from the valid list as well, and the submit state is recomputed.
        mWayPoints.remove(wayPoint);
        mValidWayPoints.remove(wayPoint);
        updateSubmitStatus();
    }

    public void addToStopPoints(WayPoint stopWayPoint) {
        // Reuses the slot left by the last deletion; see the example on mDeleteStopIndex.
        if(mDeleteStopIndex != -1) {
            mStopWayPoints.add(mDeleteStopIndex, stopWayPoint);
        }else {
            mStopWayPoints.add(stopWayPoint);
        }
    }

    private void removeFromStopPoints(WayPoint stopWayPoint) {
        // The slot is read before removal. An emptied list resets it to -1, so the next stop is
        // appended.
        mDeleteStopIndex = mStopWayPoints.indexOf(stopWayPoint);
        mStopWayPoints.remove(stopWayPoint);
        if(mStopWayPoints.isEmpty()) {
            mDeleteStopIndex = -1;
        }
    }

    public void clearStopPoints() {
        // Also resets the remembered slot, so the next stop is appended.
        mStopWayPoints.clear();
        mDeleteStopIndex = -1;
    }

    public int getStopPointsSize() {
        return mStopWayPoints.size();
    }

    private boolean isInChangedWayPoints(WayPoint wayPoint) {
        // Matches by equals, like every other list operation here.
        return mChangedWayPoints.indexOf(wayPoint) >= 0;
    }

    public void addToChangedWayPoints(WayPoint wayPoint) {
        // Invalid points are never recorded. A point already present is replaced in place, so the
        // list holds no duplicates.
        if (wayPoint != null) {
            if (wayPoint.valid()) {
                int index = mChangedWayPoints.indexOf(wayPoint);
                if (index >= 0) {
                    mChangedWayPoints.set(index, wayPoint);
                } else {
                    mChangedWayPoints.add(wayPoint);
                }
            }
        }
    }

    private void removeFromChangedWayPoints(WayPoint wayPoint) {
        mChangedWayPoints.remove(wayPoint);
    }

    private void clearChangedWayPoints() {
        mChangedWayPoints.clear();
    }

    private void updateToValidWayPoint(WayPoint wayPoint) {
        // A point that is not valid is left as it is here; only removeFromWayPoints takes points
        // out of this list.
        if (wayPoint.valid()) {
            int index = mValidWayPoints.indexOf(wayPoint);
            if (index >= 0) {
                mValidWayPoints.set(index, wayPoint);
            } else {
                mValidWayPoints.add(wayPoint);
            }
            updateSubmitStatus();
        }
    }

    private void updateSubmitStatus() {
        // Submit needs a start plus a stop or an end. Example: start and one stop enables it,
        // while a start alone or a stop and end without a start disables it.
        boolean canSubmit = false;
        boolean hasStartPoint = false;
        boolean hasEndPoint = false;
        boolean hasStopPoint = false;

        for (WayPoint wayPoint : mValidWayPoints) {
            if (wayPoint.getWayPointType() == 1) {
                hasStartPoint = true;
            } else if (wayPoint.getWayPointType() == 2) {
                hasStopPoint = true;
            } else if (wayPoint.getWayPointType() == 3) {
                hasEndPoint = true;
            }
        }
        if(hasStartPoint && (hasStopPoint || hasEndPoint)) {
            canSubmit = true;
        }
        mView.enableSubmit(canSubmit);
    }

    @Override
    public boolean canAddStop() {
        // True with zero or one stop; false once two exist.
        return mStopWayPoints.size() < MAX_SUPPORT_STOP_COUNT;
    }

    @Override
    public boolean isMaxStopPoints() {
        return mStopWayPoints.size() == MAX_SUPPORT_STOP_COUNT;
    }

    protected boolean hasWayPointBy(List<WayPoint> wayPoints, int... poiTypes) {
        // True only when every listed type appears at least once. With no types given it returns
        // true, because 0 equals 0.
        int matchCount = 0;
        for (int type : poiTypes) {
            boolean has = false;
            Iterator<WayPoint> iterator = wayPoints.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getWayPointType() == type) {
                    has = true;
                    break;
                }
            }
            if (has) {
                ++matchCount;
            }
        }
        return poiTypes.length == matchCount;
    }

    protected List<WayPoint> filterWayPointBy(List<WayPoint> wayPoints, int... poiTypes) {
        List<WayPoint> filteredWayPoints = new ArrayList<>();
        for (WayPoint wayPoint : wayPoints) {
            //二分查找
            if (Arrays.binarySearch(poiTypes, wayPoint.getWayPointType()) >= 0) {
                filteredWayPoints.add(wayPoint);
            }
        }
        return filteredWayPoints;
    }

    @Override
    public void doSubmitWayPoints() {
        if (mCallback != null) {
            // Loading is shown first. With fewer than two valid points sortWayPoints returns false
            // and nothing is sent.
            showLoading();
            if (sortWayPoints(mValidWayPoints)) {
                omegaRouteEditorSubmit(mValidWayPoints);
                mCallback.onSubmit(mValidWayPoints, mChangedWayPoints, new IRouteEditorCallback.SubmitCallback() {
                    @Override
                    public boolean intercept(WayPointModel wayPointModel) {
                        hideLoading();
                        // Loading is hidden before the subclass decides whether to intercept.
                        return onInterceptSubmitRoute(wayPointModel);
                    }
                    @Override
                    public void finish(int resultCode, boolean routeEditorChanged, List<WayPoint> changedWayPoints, Bundle bundle) {
                        hideLoading();
                        if (routeEditorChanged) {
                            // Published sticky, so subscribers that register later still receive
                            // it. The changed list is cleared only when the route actually
                            // changed.
                            BaseEventPublisher.getPublisher().publishSticky("event_way_points_changed", changedWayPoints);
                            clearChangedWayPoints();//修改成功后清空
                        }
                        // A resultCode of 1 closes the page and 0 hides the intercept view; any
                        // other code leaves the page as it is.
                        if (resultCode == 1) {
                            closeRouteEditor(bundle);
                        } else if (resultCode == 0) {
                            mView.hideInterceptOptionView();
                        }
                    }
                });
            }
        }
    }

    private boolean sortWayPoints(List<WayPoint> wayPoints) {
        // Sorts in place, so the submitted list and its WayPoint objects are the ones changed
        // here.
        if (wayPoints == null || wayPoints.size() < 2) {
            return false;
        }
        Collections.sort(wayPoints, new Comparator<WayPoint>() {
            @Override
            public int compare(WayPoint lhs, WayPoint rhs) {
                int lIndex, rIndex;
                // Two stops are ordered by their mStopWayPoints index; all other pairs by type.
                // Example: [end, B, start, A] with stops [A, B] gives [start, A, B, end].
                if (lhs.getWayPointType() == rhs.getWayPointType() && rhs.getWayPointType() == 2) {
                    lIndex = getStopIndex(lhs);
                    rIndex = getStopIndex(rhs);
                } else {
                    lIndex = lhs.getWayPointType();
                    rIndex = rhs.getWayPointType();
                }
                return lIndex - rIndex;
            }
        });

        //最后一个必须是终点
        WayPoint lastWayPoint = wayPoints.get(wayPoints.size() - 1);
        // Example: [start, A] with no end becomes [start, A] where A is now type 3. The original
        // WayPoint object is changed.
        if (lastWayPoint.getWayPointType() != 3) {
            lastWayPoint.setWayPointType(3);
        }

        return true;
    }

    private void closeRouteEditor(Bundle bundle) {
        // onClose runs first, then changes are discarded, the bundle is tagged, and the page goes
        // back.
        if (mCallback != null) {
            mCallback.onClose();
        }
        clearChangedWayPoints();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("extra_from", 2003);
        goBack(bundle);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // While the embedded picker is open it handles back first; otherwise the superclass
        // decides.
        if (mAddressApi != null && mAddressApi.onBackPressed()) {
            return true;
        } else {
            return super.onBackPressed(backType);
        }
    }

    @Override
    public void onPaddingTopChanged(int paddingTop) {

    }

    @Override
    public void onlyCloseRouteEditor() {
        // Closes without submitting, so any unsent changes are discarded.
        closeRouteEditor(null);
    }

    /**
     * 打点
     */
    private void omegaRouteEditorPageShow() {
        // Logs the first type 1 point and the last type 3 point. A key is omitted when no point of
        // that type exists.
        Map<String, Object> omegaMap = new HashMap<>();
        List<WayPoint> startWayPoints = findWayPointFromAllBy(1);
        if (startWayPoints != null && !startWayPoints.isEmpty()) {
            WayPoint startWayPoint = startWayPoints.get(0);
            if (startWayPoint.getAddress() != null) {
                omegaMap.put("has_from_address", 1);
                omegaMap.put("from_lat", startWayPoint.getAddress().getLatitude());
                omegaMap.put("from_lng", startWayPoint.getAddress().getLongitude());
            } else {
                omegaMap.put("has_from_address", 0);
            }
        }

        List<WayPoint> endWayPoints = findWayPointFromAllBy(3);
        if (endWayPoints != null && !endWayPoints.isEmpty()) {
            WayPoint endWayPoint = endWayPoints.get(endWayPoints.size() - 1);
            if (endWayPoint.getAddress() != null) {
                omegaMap.put("has_to_address", 1);
                omegaMap.put("to_lat", endWayPoint.getAddress().getLatitude());
                omegaMap.put("to_lng", endWayPoint.getAddress().getLongitude());
            } else {
                omegaMap.put("has_to_address", 0);
            }
        }
        GlobalOmegaUtils.trackEvent("gp_editRoute_edit_sw", omegaMap);
    }

    /**
     * 打点
     */
    private void omegaRouteEditorSubmit(List<WayPoint> wayPoints) {
        // filterWayPointBy never returns null, so every stopover key is always written; with no
        // stops the count is 0 and both lists are empty strings.
        List<WayPoint> startWayPoints = filterWayPointBy(wayPoints, 1);
        Address startAddress = null;
         if (startWayPoints != null && !startWayPoints.isEmpty()) {
             WayPoint startWayPoint = startWayPoints.get(0);
             startAddress = startWayPoint.getAddress();
         }

         List<WayPoint> stopWayPoints = filterWayPointBy(wayPoints, 2);
         List<Address> stopAddresses = null;
         if (stopWayPoints != null) {
             stopAddresses = new ArrayList<>();
             for (WayPoint stopWayPoint : stopWayPoints) {
                 stopAddresses.add(stopWayPoint.getAddress());
             }
         }

        List<WayPoint> endWayPoints = filterWayPointBy(wayPoints, 3);
        Address endAddress = null;
        if (endWayPoints != null && !endWayPoints.isEmpty()) {
            WayPoint endWayPoint = endWayPoints.get(endWayPoints.size() - 1);
            endAddress = endWayPoint.getAddress();
        }

        Map<String, Object> omegaMap = new HashMap<>();
        if (startAddress != null) {
            omegaMap.put("from_lat", startAddress.getLatitude());
            omegaMap.put("from_lng", startAddress.getLongitude());
        }
        // The end address is preferred; otherwise the last stop's address stands in for the
        // destination.
        if (endAddress != null) {
            omegaMap.put("to_lat", endAddress.getLatitude());
            omegaMap.put("to_lng", endAddress.getLongitude());
        } else if (stopAddresses != null && !stopAddresses.isEmpty()) {
            Address address = stopAddresses.get(stopAddresses.size() - 1);
            if (address != null) {
                omegaMap.put("to_lat", address.getLatitude());
                omegaMap.put("to_lng", address.getLongitude());
            }
        }
        if (stopAddresses != null) {
            // A positive count means an end address was present. Example: two stops with no end
            // address log -2.
            if (endAddress != null) {
                omegaMap.put("stopover_num", stopAddresses.size());
            } else {
                omegaMap.put("stopover_num", -stopAddresses.size());
            }

            StringBuilder latBuilder = new StringBuilder();
            StringBuilder lngBuilder = new StringBuilder();
            // Joined without a trailing comma; two stops give "lat1,lat2".
            for (int i = 0; i < stopAddresses.size(); ++i) {
                Address address = stopAddresses.get(i);
                if (i != stopAddresses.size() - 1) {
                    latBuilder.append(address.getLatitude()).append(",");
                    lngBuilder.append(address.getLongitude()).append(",");
                } else {
                    latBuilder.append(address.getLatitude());
                    lngBuilder.append(address.getLongitude());
                }
            }
            omegaMap.put("stopover_lat_list", latBuilder.toString());
            omegaMap.put("stopover_lng_list", lngBuilder.toString());
        }
        GlobalOmegaUtils.trackEvent("gp_editRoute_submit_ck", omegaMap);
    }

    public boolean isShowingSug() {
        // True while the sug page is attached.
        return mIsShowingSug;
    }

    /**
     * The boolean returned by the subclass goes straight back through the submit callback's
     * intercept.
     */
    protected abstract boolean onInterceptSubmitRoute(WayPointModel wayPointModel);
}
