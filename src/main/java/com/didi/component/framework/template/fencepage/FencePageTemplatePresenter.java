/*
 * Runs a fence landing page. The constructor reads a fence location from the saved state, and
 * enterMainPageMapScene opens a simple map scene there with a styled pin. When the departure
 * address changes, the presenter stores it in FormStore and asks the view for either a terminal
 * fence card or a normal card. Confirming pickup publishes a suggestion-page event and finishes
 * the host activity, or sends the user to login. While the presenter is added, a subscribed
 * listener refits the map to the height of the bottom card.
 */
package com.didi.component.framework.template.fencepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.secondconf.RideConfIntercepter;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.IPresenter;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.component.departure.model.AddressExtendInfo;
import com.didi.map.global.component.departure.model.AddressWalkGuide;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.map.global.component.departure.model.DepartureFenceOptions;
import com.didi.map.global.component.departure.model.DepartureLocationInfo;
import com.didi.map.global.component.departure.model.PinStyle;
import com.didi.map.global.component.markers.view.recmarker.model.RecPointStyle;
import com.didi.map.global.component.slideCars.model.ICapacitiesGetter;
import com.didi.map.global.component.slideCars.model.ICarBitmapDescriptor;
import com.didi.map.global.component.slideCars.model.IRequestCapacityCallback;
import com.didi.map.global.flow.scene.global.IMapChangeListener;
import com.didi.map.global.flow.scene.simple.IDeparturePinCallback;
import com.didi.map.global.flow.scene.simple.ISimpleMapSceneController;
import com.didi.map.global.flow.scene.simple.params.SimpleSceneParams;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didi.unifylogin.api.OneLoginFacade;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

public class FencePageTemplatePresenter extends PresenterGroup<IFencePageTemplateView> {

    /**
     * Read from the "fence_address" key in the constructor; when it is null the scene gets no
     * departure location.
     */
    private LatLng mFenceLocation;
    private BusinessContext mBizContext;
    /**
     * Created lazily on the first address change and reused for every later one.
     */
    private RideConfIntercepter mRideConfIntercepter;
    /**
     * Null until enterMainPageMapScene runs, and stays null if the view has no map flow view, so
     * the callbacks check it before use.
     */
    protected ISimpleMapSceneController mMainPageMapController;
    /**
     * Last padding built from the best-view event, with the bottom set to the reported card
     * height.
     */
    private Padding mPadding;
    /**
     * Latest non-null address from onDepartureAddressChanged; onClickBubble reads its walk guide
     * from here.
     */
    private DepartureAddress mDepartureAddress;

    public FencePageTemplatePresenter(BusinessContext businessContext, Bundle savedInstanceState) {
        super(businessContext.getContext(), savedInstanceState);
        // Assumes savedInstanceState is non-null and that the serializable stored under the key is
        // a LatLng.
        mFenceLocation = (LatLng) savedInstanceState.getSerializable("fence_address");
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Paired with the unsubscribe in onRemove, so the best-view listener is live only while
        // the presenter is added.
        registerListener();
    }

    /**
     * Builds the pin callbacks and scene params, then hands them to the view's map flow presenter,
     * so mView must already be attached.
     */
    public void enterMainPageMapScene() {
        //地图滑动回调
        IMapChangeListener mapChangeListener = new IMapChangeListener() {
            @Override
            public void showResetView() {
            }

            @Override
            public void hideResetView() {
            }
        };
        //围栏落地页回调
        IDeparturePinCallback onDeparturePinCallback = new IDeparturePinCallback() {
            @Override
            public void onStartTerminalWindow(DepartureAddress departureAddress) {

            }

            @Override
            public void onStartSugPage(Address address) {
            }

            @Override
            public void onBroadOtherMapCallback(int mapStatus) {

            }
            @Override
            public void onClickBubble() {
                // Any null along the address, extend info and walk guide chain opens nothing; an
                // empty URL also stops in openWebActivity.
                if(null != mDepartureAddress) {
                    AddressExtendInfo addressExtendInfo = mDepartureAddress.getExtendInfo();
                    if(null != addressExtendInfo) {
                        AddressWalkGuide walkGuide = addressExtendInfo.getWalkGuide();
                        if(null != walkGuide) {
                            String url = walkGuide.getGuidePhotoH5();
                            openWebActivity(url);
                        }
                    }
                }
            }

            @Override
            public void onFetchAddressFail(LatLng latLng) {

            }

            @Override
            public void onDepartureAddressChanged(DepartureAddress departureAddress) {
                if (departureAddress != null) {
                    // Kept before the card decision so that a later bubble click uses this
                    // address.
                    mDepartureAddress = departureAddress;
                    dispatchInterceptStartAddress(departureAddress.getAddress());
                    FormStore.getInstance().setFenceToHomeAddress(departureAddress.getAddress());
                    FormStore.getInstance().setNewStartAddress(departureAddress.getAddress());
                    // Zone type 0 shows the map controller's terminal view as a fence card and
                    // records the address as the airport address. Every other zone type shows the
                    // normal card for this address.
                    if (departureAddress.getZoneType() == 0) {
                        if (mMainPageMapController != null) {
                            View terminalView = mMainPageMapController.getDepartureTerminalView();
                            mView.showFenceCard(terminalView);
                            FormStore.getInstance().setAirPotAddress(departureAddress);
                        }
                    } else {
                        if (mView != null) {
                            mView.showNormalCardView(departureAddress);
                        }
                    }
                }
            }

            @Override
            public void onDragging(int dragDistance) {

            }

            @Override
            public void onClickBroadOtherInStationCard(DepartureAddress departureAddress) {

            }

            @Override
            public void onStartDragging() {

            }

            @Override
            public void onDepartureLoading(LatLng latLng) {

            }

            @Override
            public void onConfirmPickup(DepartureAddress departureAddress) {
                // 2 travels as the destination payload of the suggestion-page event; the confirmed
                // flag and the CHOSE select operation are written to FormStore right after.
                openSugPage(2);
                FormStore.getInstance().setFenceAlreadyConfirmAddress(true);
                FormStore.getInstance().setMapSelectOper(AddressParam.MapSelectOper.CHOSE);
            }
        };
        ICapacitiesGetter capsGetter = new ICapacitiesGetter() {
            @Override
            public void requestCapacities(LatLng latLng, IRequestCapacityCallback callback) {
            }
        };
        ICarBitmapDescriptor carBitmapDescriptor = new ICarBitmapDescriptor() {
            @Override
            public BitmapDescriptor getBitmapDescriptor() {
                return null;
            }

            @Override
            public BitmapDescriptor getDefaultBitmapDescriptor() {
                return null;
            }
        };
        DepartureFenceOptions departureFenceOptions = new DepartureFenceOptions();
        departureFenceOptions.cardWizardStart = 3;
        SimpleSceneParams sceneParams = new SimpleSceneParams();
        sceneParams.setPinStyle(getPinStyle());
        sceneParams.setDepartureLocationInfo(getDepartureLocation());
        sceneParams.setSceneType(0);
        sceneParams.setDeparturePinCallback(onDeparturePinCallback);
        sceneParams.mapChangeListener = mapChangeListener;
        // May be null; see transformToMainPageMapScene.
        mMainPageMapController = transformToMainPageMapScene(sceneParams);
    }

    /**
     * Opens the URL in WebActivity with caching and base-parameter posting turned off, passing the
     * model under "web_view_model".
     */
    protected void openWebActivity(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        WebViewModel webViewModel = new WebViewModel();
        webViewModel.url = url;
        webViewModel.isSupportCache = false;
        webViewModel.isPostBaseParams = false;
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_view_model", webViewModel);
        mContext.startActivity(intent);
    }

    /**
     * Fetches configuration for the address's latitude, longitude and city only when the
     * interceptor reports a match.
     */
    private void dispatchInterceptStartAddress(Address address) {
        if (mRideConfIntercepter == null) {
            mRideConfIntercepter = new RideConfIntercepter();
        }
        boolean match = mRideConfIntercepter.interceptAddress(address);
        if (match) {
            CarRequest.getMisConfigFromNet(address.latitude, address.longitude, address.cityId);
        }
    }

    /**
     * Proceeds if either a last known location exists or the user is logged in; otherwise only the
     * login flow starts. Finishing the host activity closes the fence page after the event is
     * published.
     */
    public void openSugPage(int destination) {
        if (NationComponentDataUtil.getLastKnownLocation() != null || NationComponentDataUtil.isLoginNow()) {
            doPublish("event_show_new_sug_page", destination);
            getHost().getActivity().finish();
        } else {
            OneLoginFacade.getAction().go2Login(mContext);
        }
    }

    /**
     * Returns null when the view has no MapFlowView; mView itself must be non-null.
     */
    public ISimpleMapSceneController transformToMainPageMapScene(SimpleSceneParams params) {
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().openSimpleScene(params);
        }
        return null;
    }

    /**
     * The two flags are always opposite: when the Apollo toggle asks for recommended names, names
     * are shown and the info window is hidden, and the reverse when it does not.
     */
    private RecPointStyle getRecPointStyle() {
        boolean needMapFlowShowRecommendName = GlobalApolloUtil.needMapFlowShowRecommendName();
        RecPointStyle recStyle = new RecPointStyle();
        recStyle.isShowInfoWindow = !needMapFlowShowRecommendName;
        recStyle.isShowAddressName = needMapFlowShowRecommendName;
        return recStyle;
    }

    private DepartureLocationInfo getDepartureLocation() {
        if (mFenceLocation != null) {
            // Coordinates are tagged as WGS84; the second argument is left null.
            return new DepartureLocationInfo(mFenceLocation, null, "wgs84");
        }
        return null;
    }

    /**
     * The big circle, rectangle and shadow share one color resource, and the small circle uses
     * another.
     */
    private PinStyle getPinStyle() {
        PinStyle pinStyle = new PinStyle();
        pinStyle.bigCircleColor = ResourcesHelper.getColor(mContext, R.color.g_color_4A4C5B);
        pinStyle.smallCircleColor = ResourcesHelper.getColor(mContext, R.color.g_color_00C8A7);
        pinStyle.rectVisible = true;
        pinStyle.rectColor = ResourcesHelper.getColor(mContext, R.color.g_color_4A4C5B);
        pinStyle.shadowColor = ResourcesHelper.getColor(mContext, R.color.g_color_4A4C5B);
        return pinStyle;
    }

    /**
     * Always consumes the back press and lets the view close the page instead of default handling.
     */
    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        if (mView != null) {
            mView.closeFencePage();
        }
        return true;
    }

    /**
     * Zero on every side, independent of the padding stored from the best-view event.
     */
    protected Padding getCurrentPadding() {
        return new Padding(0, 0, 0, 0);
    }


    /**
     * For a bottom height of 300 it builds Padding(0, 0, 0, 300) and fits the map above the card.
     * Zero or negative heights are ignored and leave the previous padding.
     */
    private BaseEventPublisher.OnEventListener<Integer> mShowFenceBestMapView = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer bottomHeight) {
            if (bottomHeight > 0) {
                mPadding = new Padding(0, 0, 0, bottomHeight);
                if (mMainPageMapController != null) {
                    mMainPageMapController.doBestView(mPadding);
                }
            }
        }
    };

    private void registerListener() {
        subscribe("event_show_fence_best_view", mShowFenceBestMapView);
    }

    @Override
    protected void onRemove() {
        // Undoes the subscription made in onAdd, so a removed presenter no longer moves the map.
        super.onRemove();
        unregisterListener();
    }

    private void unregisterListener() {
        unsubscribe("event_show_fence_best_view", mShowFenceBestMapView);
    }
}
