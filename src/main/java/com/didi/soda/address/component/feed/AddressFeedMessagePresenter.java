/*
 * Drives the delivery-address picker list: one ChildDataListManager holds a location card, the
 * current delivery-address card and the history addresses, and taps on them lead to selecting,
 * editing, deleting or re-locating. onCreate may seed a location card, reads the entry code and
 * checked address from the scope bundle in init, then either renders a cached
 * AddressPageListEntity or fetches one over RPC; each later onResume fetches again. updateData
 * rebuilds the list so the location card sits at index 0 and the delivery card, when present, at
 * index 1, and refreshLocationAndDeliveryData relies on that layout when it patches in a fresh
 * location result. mEnterFrom and mCheckedAddress, both set in init, decide which entry counts as
 * checked and how a selection closes the page.
 */
package com.didi.soda.address.component.feed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.app.nova.support.view.recyclerview.binder.RecyclerModel;
import com.didi.app.nova.support.view.recyclerview.data.ChildDataListManager;
import com.didi.common.map.model.LatLng;
import com.didi.soda.address.component.feed.binder.DeliveryAddressRvModel;
import com.didi.soda.address.manager.AddressMessageRepo;
import com.didi.soda.address.omega.AddressOmegaHelper;
import com.didi.soda.address.util.AddressUtil;
import com.didi.soda.customer.app.GlobalContext;
import com.didi.soda.customer.binder.abnormal.topgun.TopGunAbnormalRvModel;
import com.didi.soda.customer.foundation.log.util.LogUtil;
import com.didi.soda.customer.foundation.rpc.CustomerRpcManagerProxy;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressPageListEntity;
import com.didi.soda.customer.foundation.rpc.entity.address.HomeAddressEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;
import com.didi.soda.customer.foundation.rpc.net.SFRpcException;
import com.didi.soda.customer.foundation.tracker.performance.PageRenderingTrackerNew;
import com.didi.soda.customer.foundation.util.ClickUtils;
import com.didi.soda.customer.foundation.util.CollectionsUtil;
import com.didi.soda.customer.foundation.util.CustomerSystemUtil;
import com.didi.soda.customer.foundation.util.DialogUtil;
import com.didi.soda.customer.foundation.util.LocalPermissionHelper;
import com.didi.soda.customer.foundation.util.LocationUtil;
import com.didi.soda.customer.foundation.util.LoginUtil;
import com.didi.soda.customer.foundation.util.NetWorkUtils;
import com.didi.soda.customer.foundation.util.ResourceHelper;
import com.didi.soda.customer.foundation.util.ToastUtil;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.customer.widget.abnormal.topgun.TopGunAbnormalFactory;
import com.didi.soda.manager.CustomerManagerLoader;
import com.didi.soda.manager.base.ICustomerAddressManager;
import com.didi.soda.manager.base.ICustomerHomeManager;
import com.didi.soda.router.DiRouter;
import com.quavaro.R;

import java.util.List;

class AddressFeedMessagePresenter extends Contract.AbsAddressFeedMessagePresenter {

    private static final String TAG = "AddressFeedMessagePresenter";

    /**
     * Stays false until the first onResume, which is skipped because onCreate has already rendered
     * or requested the list.
     */
    private boolean mIsInit = false;

    /**
     * Single list behind the page; the location card is kept at index 0 and the delivery card
     * right after it.
     */
    private ChildDataListManager<RecyclerModel> mAddressListManager;

    /**
     * Location card, kept so the retry and permission handlers can update it in place; it stays
     * null until updateData if GPS and permission were both on at create time.
     */
    private DeliveryAddressRvModel mLocationAddressRvModel;
    /**
     * Null when the location card already stands for the checked address, which tells
     * updateDeliveryAddress whether to remove the card or insert one.
     */
    private DeliveryAddressRvModel mDeliveryAddressRvModel;

    private AddressFeedOmegaHelper mAddressFeedOmegaHelper;
    /**
     * 从那个页面跳转过来的
     */
    private int mEnterFrom;

    /**
     * 当前使用的地址
     */
    private HomeAddressEntity mCheckedAddress;

    @Override
    public void onCreate() {
        super.onCreate();

        // The null guard keeps a repeated onCreate from registering a second data manager.
        if (mAddressListManager == null) {
            mAddressListManager = createChildDataListManager();
            addDataManager(mAddressListManager);
        }

        // Runs before init so the location card shows while the first request is pending; if that
        // request fails, showErrorView finds the card in the list, keeps the list and at most
        // shows a toast.
        initLocationData();

        // Attached before init because init may call updateData, which reports through this
        // helper.
        mAddressFeedOmegaHelper = AddressFeedOmegaHelper.getInstance();
        mAddressFeedOmegaHelper.attach(getScopeContext());

        init();
        subscribeAddressMessage();

        // Must follow init, since mEnterFrom is only read from the bundle there.
        mAddressFeedOmegaHelper.openAddressHomePage(mEnterFrom);
    }

    @Override
    public void onResume() {
        // 首次onResume不刷新
        if (! mIsInit) {
            // Later resumes, for example after returning from the edit page, reach
            // getAddressAllList and reload the whole list.
            mIsInit = true;
            return;
        }
        PageRenderingTrackerNew.Companion.trackExceptionUtil(getScopeContext());
        getAddressAllList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAddressFeedOmegaHelper.detach(getScopeContext());
    }

    @Override
    public void getAddressAllList() {
        // 刷新列表
        getAddressList();
    }

    @Override
    public void goLogin() {
        LoginUtil.updateLoginPopToRootStatus(false);
        LoginUtil.loginActivityAndTrack(GlobalContext.getContext(), 10);
    }

    /**
     * 选择地址
     */
    @Override
    public void onAddressClick(AddressEntity address, int addressType) {
        // An invalid address is ignored with no feedback to the user.
        if (! AddressUtil.checkAddressValid(address)) {
            return;
        }
        mAddressFeedOmegaHelper.trackActionOnAddress(addressType, address.aid, address.poi.poiId);
        // From the shopping cart the chosen address goes back as a Parcelable result under
        // "entity" and the home page is not refreshed; otherwise the home manager is refreshed
        // with it and the page closes with no result.
        if (fromShoppingCart()) {
            // 购物车页面选择地址,直接返回上一页
            Bundle data = new Bundle();
            data.putParcelable("entity", address);
            getScopeContext().getNavigator().finish(data);
        } else {
            CustomerManagerLoader.loadManager(ICustomerHomeManager.class).refreshHomeByAddress(address);
            getScopeContext().getNavigator().finish();
        }
    }

    /**
     * 删除地址
     */
    @Override
    public void onAddressDeleteClick(final DeliveryAddressRvModel model, final int position) {
        if (model == null) {
            return;
        }
        if (! AddressUtil.checkAddressValid(model.mAddress)) {
            return;
        }
        DialogUtil.showAddressDeleteDialog(getScopeContext().getNavigator(), (dialog) -> {
            // The current-address check runs when the dialog is confirmed, so the address in use
            // is never sent for deletion; the dialog is dismissed on both branches.
            if (AddressUtil.checkAddressEqualCurrent(model.mAddress)) {
                // 无法删除
                getLogicView().showAddressUnableDeleteDialog();
            } else {
                onAddressDelete(model, position); //发送删除请求
            }
            dialog.dismiss();
        });
    }

    /**
     * 编辑地址
     */
    @Override
    public void onAddressEditClick(final DeliveryAddressRvModel model, final int position) {
        // The login check comes before the null check, so a logged-out user is sent to login even
        // when model is null.
        if (! LoginUtil.isLogin()) {
            goLogin();
            return;
        }
        if (model == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        //从购物车过来的: 已选中的地址直接选择并返回
        if (fromShoppingCart() && model.mIsChecked) {
            onAddressClick(model.mAddress, model.addressType);
            return;
        }
        // The edit route receives the address, its checked state and a fixed "from" of 0; tracking
        // runs after the route opens and only for a valid address.
        DiRouter.request()
                .path("addressEdit")
                .putSerializable("address_entity", model.mAddress)
                .putInt("from", 0)
                .putBoolean("check_status", model.mIsChecked)
                .open();
        //omega
        if (AddressUtil.checkAddressValid(model.mAddress)) {
            AddressOmegaHelper.trackAddressEditCk(model.mAddress.poi.poiId, model.mAddress.aid, position);
        }
    }

    /**
     * 开启位置服务
     */
    @Override
    public void onOpenLocation() {
        CustomerSystemUtil.openLocationSettingActivity(getContext());
        mAddressFeedOmegaHelper.trackOpenGps();
    }

    /**
     * 重新定位
     */
    @Override
    public void onRetryLocation() {
        // Tracked before the location request, whatever its result.
        AddressOmegaHelper.clickRefreshLocateAddress(mLocationAddressRvModel.mAddress);
        // On error, passing null sends refreshLocationAndDeliveryData down its failure branch,
        // which only refreshes the card's GPS and permission flags; on success the LatLng is not
        // used here and the address is fetched from the server instead.
        LocationUtil.getCurrentLocationOnce(new LocationUtil.LocationCallback() {
            @Override
            public void onLocationError() {
                LogUtil.i(TAG, "onLocationError");
                refreshLocationAndDeliveryData(null);
                showLocationFailToast();
            }

            @Override
            public void onLocationSuccess(LatLng latLng) {
                LogUtil.i(TAG, "onLocationSuccess");
                getAddressByLocation();
            }
        });
    }

    /**
     * 打开地址权限
     */
    @Override
    public void onOpenLocationPermission() {
        LogUtil.i(TAG, "onOpenLocationPermission");
        LocalPermissionHelper.openPermissionSetting((Activity) GlobalContext.getContext());
        AddressOmegaHelper.clickRefreshLocateAddress(mLocationAddressRvModel.mAddress);
    }

    /**
     * When the location card is already in the list, the list is kept and only code -1 shows the
     * generic failure toast; any other code changes nothing visible. Otherwise the list is cleared
     * and replaced by one full-height abnormal item.
     */
    public void showErrorView(final int code, final String hightLightMessage) {
        if (mLocationAddressRvModel != null && mAddressListManager.indexOf(mLocationAddressRvModel) >= 0) {
            if (code == -1) {
                ToastUtil.showCustomerToast(getScopeContext(), ResourceHelper.getString(R.string.customer_get_data_failure));
            }
            return;
        }
        resetDataManager();
        TopGunAbnormalRvModel errorModel = new TopGunAbnormalRvModel();
        errorModel.mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        if (NetWorkUtils.isNetworkConnected(getContext())) {
            // A connected device gets the no-service view carrying the server message; without a
            // network the no-network view is used; both retry with getAddressAllList.
            errorModel.setAbnormalVm(TopGunAbnormalFactory.buildHomeNoService(hightLightMessage, view -> getAddressAllList()));
        } else {
            errorModel.setAbnormalVm(TopGunAbnormalFactory.buildNoNetwork(view -> getAddressAllList()));
        }
        mAddressListManager.add(errorModel);
    }

    //======================== data  =============================

    private void init() {
        Bundle bundle = getScopeContext().getBundle();
        // Defaults to -1 when "from" is missing, which matches neither fromShoppingCart (4 or 9)
        // nor fromHomeAuto (5), so the checked address comes from the address manager.
        mEnterFrom = bundle.getInt("from", -1);
        AddressPageListEntity cacheData = null;
        if (fromHomeAuto()) {
            // Under this entry code "entity" holds a whole AddressPageListEntity, which is used as
            // the first page data and supplies the checked address.
            cacheData = (AddressPageListEntity) bundle.getSerializable("entity");
            mCheckedAddress = cacheData.deliveryAddress;
        } else {
            mCheckedAddress = new HomeAddressEntity();
            if (fromShoppingCart()) {
                // 购物车过来的地址
                AddressEntity addressEntity = (AddressEntity) bundle.getSerializable("entity");
                mCheckedAddress.address = addressEntity;
            } else {
                mCheckedAddress.address = CustomerManagerLoader.loadManager(ICustomerAddressManager.class).getDelieveryAddress();
            }
        }
        // Cached data renders at once with no loading state and no request; only the other entry
        // paths fetch.
        if (cacheData != null) {
            PageRenderingTrackerNew.Companion.trackExceptionUtil(getScopeContext());
            updateData(cacheData);
        } else {
            getAddressAllList();
        }
    }

    /**
     * 先初始化定位数据
     */
    private void initLocationData() {
        // The card is added only when GPS is off or the permission is missing; it has no address,
        // is unchecked and is flagged as the only entry.
        if (! gpsEnabled() || ! locationPermission()) {
            // 保存定位卡片数据
            mLocationAddressRvModel = DeliveryAddressRvModel.buildLocationAddressRvModel(
                    null,
                    gpsEnabled(),
                    locationPermission(),
                    false,
                    true);
            mAddressListManager.add(mLocationAddressRvModel);
        }
    }

    private void subscribeAddressMessage() {
        AddressMessageRepo repo = RepoFactory.getRepo(AddressMessageRepo.class);
        repo.subscribeAddressDragStatus(getScopeContext(), new Action1<DeliveryAddressRvModel>() {
            @Override
            public void call(DeliveryAddressRvModel model) {
                // A drag-status update replaces the matching item in place; a model not found in
                // the list is ignored.
                int index = mAddressListManager.indexOf(model);
                if (index >= 0 && index < mAddressListManager.size()) {
                    mAddressListManager.set(index, model);
                }
            }
        });
    }

    /**
     * 是否来自购物车页面
     */
    private boolean fromShoppingCart() {
        return mEnterFrom == 4 || mEnterFrom == 9;
    }

    /**
     * 是否来自自动选址逻辑
     */
    private boolean fromHomeAuto() {
        return mEnterFrom == 5;
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        //loading
        getLogicView().showLoading();
        // With no valid checked address the request carries a null poi and an empty aid.
        boolean hasAddress = mCheckedAddress != null && AddressUtil.checkAddressValid(mCheckedAddress.address);
        AddressEntity.PoiEntity poi = hasAddress ? mCheckedAddress.address.poi : null;
        String aid = hasAddress ? mCheckedAddress.address.aid : "";
        CustomerRpcManagerProxy.get().getAddressAndHistoryList(poi, aid,
                new CustomerRpcCallback<AddressPageListEntity>() {
                    @Override
                    public void onRpcFailure(SFRpcException exception) {
                        super.onRpcFailure(exception);
                        PageRenderingTrackerNew.Companion.trackExceptionUtil(getScopeContext());
                        getLogicView().hideLoading();
                        // The RPC code and message go to showErrorView, which decides between a
                        // toast and a full error page.
                        showErrorView(exception.getCode(), exception.getMessage());
                    }

                    @Override
                    public void onRpcSuccess(AddressPageListEntity result, long cacheTime) {
                        //loading
                        getLogicView().hideLoading();
                        PageRenderingTrackerNew.Companion.trackEndAndReportUtil(getScopeContext());
                        // The list is rebuilt before the login view is updated.
                        updateData(result);

                        getLogicView().showOrHideLoginView();
                    }
                });
    }

    private void getAddressByLocation() {
        CustomerRpcManagerProxy.get().getAddressByLocation(new CustomerRpcCallback<HomeAddressEntity>() {
            @Override
            public void onRpcFailure(SFRpcException exception) {
                super.onRpcFailure(exception);
                // Every failure sends the card down the failure branch, but only code -1 shows the
                // location-failure toast.
                refreshLocationAndDeliveryData(null);
                if (exception.getCode() == -1) {
                    showLocationFailToast();
                }
            }

            @Override
            public void onRpcSuccess(HomeAddressEntity result, long cacheTime) {
                refreshLocationAndDeliveryData(result);
                // A success without a valid address is already handled as a failure by
                // refreshLocationAndDeliveryData; here it also triggers the toast.
                if (result == null || ! AddressUtil.checkAddressValid(result.address)) {
                    showLocationFailToast();
                }
            }
        });
    }

    private void onAddressDelete(final DeliveryAddressRvModel model, final int position) {
        if (model == null || model.mAddress == null) {
            return;
        }
        AddressEntity address = model.mAddress;
        // 发请求
        final String id = TextUtils.isEmpty(address.aid) ? address.poi.poiId : address.aid;
        CustomerRpcManagerProxy.get().deleteAddress(id, new CustomerRpcCallback<AddressEntity>() {
            @Override
            public void onRpcSuccess(AddressEntity result, long cacheTime) {
                // 移除本地
                int index = mAddressListManager.indexOf(model);
                if (index >= 0 && index < mAddressListManager.size()) {
                    mAddressListManager.remove(index);
                }
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                // A failed delete leaves the list unchanged.
                super.onRpcFailure(exception);
            }
        });
        // Tracking fires as soon as the request is sent, whatever its outcome.
        if (AddressUtil.checkAddressValid(address)) {
            // omega
            AddressOmegaHelper.trackAddressDeleteCk(address.poi.poiId, address.aid, position);
        }
    }

    private void updateData(AddressPageListEntity data) {
        // Null data only resets the tracker; the list on screen is left as it is.
        if (data == null) {
            mAddressFeedOmegaHelper.resetAddressTrackerNum(mEnterFrom, null, null);
            return;
        }

        // 是否已选中定位地址
        boolean isLocationChecked = false;
        String aid = "";
        // 当前配送地址有效时取其aid并判断是否选中定位地址
        if (data.deliveryAddress != null && AddressUtil.checkAddressValid(data.deliveryAddress.address)) {
            aid = data.deliveryAddress.address.getAid();
            if (data.locationAddress != null) {
                isLocationChecked = isLocationChecked(data.locationAddress.address, data.deliveryAddress.address);
            }
        }
        // Order matters: history is added first, then the delivery card and the location card are
        // each inserted at index 0, giving location, delivery, history. Each card's empty-list
        // flag is read from the list size at its insert.
        resetDataManager();
        // 更新列表的数据
        addHistoryAddress(data, aid);
        // 当定位地址和当前使用的地址不是同一个的时候，需要添加当前的地址
        addDeliveryAddress(data.deliveryAddress, isLocationChecked);
        // 添加定位地址。
        addLocationData(isLocationChecked ? data.deliveryAddress : data.locationAddress);

        // Tracking resets only after the list is built, using the page's recid and history.
        mAddressFeedOmegaHelper.resetAddressTrackerNum(mEnterFrom, data.recid, data.historyAddressList);
        AddressOmegaHelper.trackRealexposureSw(data);
    }

    private void addHistoryAddress(AddressPageListEntity data, String aid) {
        List historyRvModels =
                DeliveryAddressRvModel.buildHistoryAddressRvModelList(data.historyAddressList, aid);
        if (! CollectionsUtil.isEmpty(historyRvModels)) {
            mAddressListManager.addAll(historyRvModels);
        }
    }

    private void addDeliveryAddress(HomeAddressEntity address, boolean isLocationChecked) {
        if (isLocationChecked) { //如果选中的是定位地址，则不需要添加显示已选中了
            mDeliveryAddressRvModel = null;
        } else {
            // The flag is true only when there was no history; a null model adds nothing.
            mDeliveryAddressRvModel = DeliveryAddressRvModel.buildCurAddressRvModel(address, mAddressListManager.size() == 0);
            if (mDeliveryAddressRvModel != null) {
                mAddressListManager.add(0, mDeliveryAddressRvModel);
            }
        }
    }

    private void addLocationData(HomeAddressEntity locationAddress) {
        AddressEntity addressEntity = null;
        if (locationAddress != null) {
            addressEntity = locationAddress.address;
        }
        // Checked state is worked out again against mCheckedAddress from init, not the page's
        // delivery address.
        boolean isLocationChecked = isLocationChecked(addressEntity, mCheckedAddress == null ? null : mCheckedAddress.address);
        boolean isEmptyList = mAddressListManager.size() == 0;
        mLocationAddressRvModel = DeliveryAddressRvModel.buildLocationAddressRvModel(locationAddress, gpsEnabled(),
                locationPermission(), isLocationChecked, isEmptyList);
        mAddressListManager.add(0, mLocationAddressRvModel);
    }

    /**
     * Assumes the location card sits at index 0, since it overwrites that slot at the end. For a
     * valid address the location card is rebuilt and the delivery card is removed or inserted;
     * otherwise the existing card only has its GPS and permission flags refreshed.
     */
    private void refreshLocationAndDeliveryData(HomeAddressEntity homeAddress) {
        if (AddressUtil.checkAddressValid(homeAddress == null ? null : homeAddress.address)) {
            AddressEntity addressEntity = homeAddress.address;
            AddressEntity curAddressEntity = mCheckedAddress == null ? null : mCheckedAddress.address;
            // 判断选中哪个
            boolean isLocationChecked = isLocationChecked(addressEntity, curAddressEntity);
            // 数据更新
            HomeAddressEntity curHomeAddress = new HomeAddressEntity();
            curHomeAddress.address = curAddressEntity;
            updateDeliveryAddress(curHomeAddress, isLocationChecked);
            // 更新定位的数据
            boolean isEmptyList = mAddressListManager.size() == 1;
            mLocationAddressRvModel = DeliveryAddressRvModel.buildLocationAddressRvModel(homeAddress, gpsEnabled(),
                    locationPermission(), isLocationChecked, isEmptyList);
        } else {
            // 定位失败
            boolean isEmptyList = mAddressListManager.size() == 1;
            // Relies on mLocationAddressRvModel already existing from initLocationData or
            // updateData.
            mLocationAddressRvModel.setGpsEnable(gpsEnabled(), locationPermission(), isEmptyList);
        }
        mAddressListManager.set(0, mLocationAddressRvModel);
    }

    private void updateDeliveryAddress(HomeAddressEntity address, boolean isLocationChecked) {
        // Example: checked address with empty aid and poiId "p1", new location with poiId "p1",
        // GPS and permission on, so the delivery card is removed and the location card alone shows
        // the checked state.
        if (isLocationChecked) {  // 已选中的本次定位
            if (mDeliveryAddressRvModel != null) {
                // 需要移除选中地址
                int index = mAddressListManager.indexOf(mDeliveryAddressRvModel);
                if (index >= 0 && index < mAddressListManager.size()) {
                    mAddressListManager.remove(index);
                }
                mDeliveryAddressRvModel = null;
            }

        } else { // 其他情况 需要展示选中的地址
            // A card is built only when none exists, so repeated refreshes never add a second
            // delivery card.
            if (mDeliveryAddressRvModel == null) {
                mDeliveryAddressRvModel = DeliveryAddressRvModel.buildCurAddressRvModel(address, mAddressListManager.size() == 1);
                if (mDeliveryAddressRvModel != null) {
                    // Inserted at 1, just behind the location card, to keep the index-0 slot that
                    // refreshLocationAndDeliveryData overwrites.
                    mAddressListManager.add(1, mDeliveryAddressRvModel);
                }
            }
        }
    }

    private void resetDataManager() {
        mAddressListManager.clear();
    }

    private void showLocationFailToast() {
        // The failure toast shows only while the location card still holds a valid address.
        if (mLocationAddressRvModel != null && AddressUtil.checkAddressValid(mLocationAddressRvModel.mAddress)) {
            ToastUtil.showCustomerErrorToast(getScopeContext(), ResourceHelper.getString(R.string.customer_address_gps_no_location));
        }
    }

    private boolean gpsEnabled() {
        return CustomerSystemUtil.isGpsEnabled(getContext());
    }

    private boolean locationPermission() {
        // Casts the global context to Activity for the permission check.
        return LocalPermissionHelper.checkoutPermission((Activity) GlobalContext.getContext(), LocalPermissionHelper.LOCATION_PERMISSIONS);
    }

    /**
     * True only when both addresses are valid, the checked address has an empty aid, both poiIds
     * match, GPS is on and location permission is granted; a checked address that has an aid never
     * matches the location.
     */
    private boolean isLocationChecked(AddressEntity locationAddressEntity, AddressEntity checkedAddress) {
        boolean isLocationChecked = false;
        if (AddressUtil.checkAddressValid(locationAddressEntity) && AddressUtil.checkAddressValid(checkedAddress)) {
            String curPoiId = checkedAddress.poi.poiId;
            boolean isAutoLocationAddress = TextUtils.isEmpty(checkedAddress.getAid());
            isLocationChecked = isAutoLocationAddress &&
                    curPoiId.equals(locationAddressEntity.poi.poiId) &&
                    gpsEnabled() &&
                    locationPermission();
        }
        return isLocationChecked;
    }
}
