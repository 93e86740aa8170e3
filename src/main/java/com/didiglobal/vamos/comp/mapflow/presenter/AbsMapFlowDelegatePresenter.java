/*
 * Base presenter that links a component to the map flow view. It keeps the current map padding and
 * handles reset-map events by running best view through the controller that a subclass returns
 * from getSceneController. It reports zoom changes for analytics and offers scene-switch methods
 * that return a controller, or null when there is no map flow view. It also builds ETA and
 * distance info windows. onAdd subscribes the reset listener and registers the gesture listener,
 * and onRemove undoes both; zoom events are sent only when a subclass gives getMapPage a non-empty
 * value.
 */
package com.didiglobal.vamos.comp.mapflow.presenter;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.Padding;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.component.departure.IDeparturePinInfo;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.global.IMapChangeListener;
import com.didi.map.global.flow.scene.vamos.IActorGetter;
import com.didi.map.global.flow.scene.vamos.confirm.geton.IVamosConfirmGetOnController;
import com.didi.map.global.flow.scene.vamos.confirm.geton.VamosConfirmGetOnSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.IVamosConfirmOrderController;
import com.didi.map.global.flow.scene.vamos.confirm.order.VamosConfirmOrderSceneParam;
import com.didi.map.global.flow.scene.vamos.homepage.VamosHomePageSceneParam;
import com.didi.map.global.flow.scene.vamos.orderpreview.IVamosOrderPreviewController;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;
import com.didi.map.global.flow.scene.vamos.sug.IVamosSugPageSceneController;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.event.ResetMapEvent;
import com.didiglobal.oasis.common.loading.AbsLoadingPresenter;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasHighlightUtil;
import com.didiglobal.oasis.common.utils.OasI18NUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.TwoLineInfoWindow;
import com.didiglobal.vamos.comp.mapflow.view.IMapFlowDelegateView;
import com.global.didi.elvish.DistanceStyle;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsMapFlowDelegatePresenter extends AbsLoadingPresenter<IMapFlowDelegateView> {
    /**
     * Half of width and height, so an icon drawn with these anchors is centred on its map point.
     */
    protected static final float ICON_ANCHOR_X = 0.5f;
    protected static final float ICON_ANCHOR_Y = 0.5f;

    /**
     * Set from each reset-map event; getCurrentPadding lazily fills it with zero padding so
     * resetMap always has a value.
     */
    protected Padding mCurrentPadding;
    protected BusinessContext mBusinessContext;
    /**
     * Scenes call this to ask for the reset control; both calls are turned into published events
     * by showResetView and hideResetView.
     */
    protected IMapChangeListener mMapChangeListener = new IMapChangeListener() {
        @Override
        public void showResetView() {
            AbsMapFlowDelegatePresenter.this.showResetView();
        }

        @Override
        public void hideResetView() {
            AbsMapFlowDelegatePresenter.this.hideResetView();
        }
    };
    /**
     * Maps role 1 to 1, role 0 to 0 and any other role to -1. It reads mComponentParams.role on
     * every call, so later changes to mRole are not reflected here.
     */
    protected IActorGetter mActorGetter = new IActorGetter() {
        @Override
        public int getActor() {
            if (mComponentParams.role == 1) {
                return 1;
            } else if (mComponentParams.role == 0) {
                return 0;
            }
            return -1;
        }
    };
    /**
     * Copied from params at construction and changeable by subclasses; trackMapZoomEvent reports 0
     * as rider and any other value as driver.
     */
    protected int mRole;
    protected ComponentParams mComponentParams;

    /**
     * Package-private and non-final, so a subclass constructor can replace it before onAdd
     * subscribes it. Events with another key or with no padding are ignored.
     */
    BaseEventPublisher.OnEventListener<ResetMapEvent> mResetMapListener = new BaseEventPublisher.OnEventListener<ResetMapEvent>() {
        @Override
        public void onEvent(String key, ResetMapEvent event) {
            Padding param = event == null ? null : event.getPadding();
            if ("vas_event_map_reset_map".equals(key) && param != null) {
                mCurrentPadding = param;
                boolean autoChange = event.isAutoChanged();
                // The auto-changed flag is read before recycle, so nothing from the event is
                // needed afterwards. Auto changes reset the map directly, and others go through
                // the overridable onBestViewClick hook.
                event.recycle();
                if (autoChange) {
                    resetMap();
                } else {
                    onBestViewClick();
                }
            }
        }
    };

    /**
     * 地图监听
     */
    private OnMapGestureListener mGestureListener = new OnMapGestureListener() {

        // Last zoom that was reported. The first stable camera whose zoom differs from 1 by more
        // than 0.01 is tracked.
        double mapZoom = 1;

        // All touch callbacks return false and do nothing, leaving gestures to the map; only
        // onMapStable does work.
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {

            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {
            if (mView != null && mView.getMapFlowView() != null && mView.getMapFlowView().getMapView() != null) {
                double zoom = mView.getMapFlowView().getMapView().getMap().getCameraPosition().zoom;
                // The 0.01 threshold drops float jitter. For example, with a last zoom of 15.0, a
                // new zoom of 15.005 is skipped, while 15.2 is tracked and becomes the new
                // reference.
                if (Math.abs(zoom - mapZoom) > 0.01) {
                    mapZoom = zoom;
                    trackMapZoomEvent(zoom);
                }
            }
        }
    };

    /**
     * Caches the params, business context and role for use by the listeners and subclasses.
     */
    public AbsMapFlowDelegatePresenter(final ComponentParams params) {
        super(params);
        mComponentParams = params;
        mBusinessContext = params.bizCtx;
        mRole = params.role;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Requires the map flow view and its map view to exist here, since neither is null-checked
        // before the gesture listener is added.
        mView.setLocationMarkerVisible(true);
        subscribe("vas_event_map_reset_map", mResetMapListener);

        mView.getMapFlowView().getMapView().getMap().addOnMapGestureListener(mGestureListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_map_reset_map", mResetMapListener);

        // Only the map view is checked here; getMapFlowView is assumed non-null.
        if (mView.getMapFlowView().getMapView() != null) {
            mView.getMapFlowView().getMapView().getMap().removeOnMapGestureListener(mGestureListener);
        }


    }

    /**
     * getCurrentPadding never returns null, so in practice best view is skipped only when the
     * subclass has no scene controller yet. The log line runs either way.
     */
    protected void resetMap() {
        ISceneController controller = getSceneController();
        Padding padding = getCurrentPadding();
        if (controller != null && padding != null) {
            controller.doBestView(padding);
        }
        OasLog.fi("MapFlowDelegate doBestView padding=" + padding);
    }


    /**
     * 点击视野
     */
    protected void onBestViewClick() {

        resetMap();
    }

    protected Padding getCurrentPadding() {
        if (mCurrentPadding == null) {
            mCurrentPadding = new Padding(0, 0, 0, 0);
        }
        return mCurrentPadding;
    }

    /**
     * Returns the controller of the scene currently shown. Returning null makes resetMap do
     * nothing.
     */
    protected abstract ISceneController getSceneController();

    protected int getMapBizId() {
        return mComponentParams.bid;
    }


    /**
     * Same pattern as the other switches: log, delegate to the map flow presenter, or return null
     * when there is no map flow view.
     */
    public ISceneController transformToHomePageScene(VamosHomePageSceneParam param) {
        OasLog.fi("MapFlowDelegate transformToHomePageScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosHomePageScene(param);
        }
        return null;
    }

    public IVamosOrderPreviewController transformToDrvTripInfoPageScene(VamosOrderPreviewParams param) {
        OasLog.fi("MapFlowDelegate transformToDrvTripInfoPageScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosDriverOrderPreviewScene(param);
        }
        return null;
    }

    public IVamosOrderPreviewController transformToPaxTripInfoPageScene(VamosOrderPreviewParams param) {
        OasLog.fi("MapFlowDelegate transformToPaxTripInfoPageScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosPaxOrderPreviewScene(param);
        }
        return null;
    }


    public IVamosSugPageSceneController transformToSugPageScene(VamosSugPageSceneParam param) {
        OasLog.fi("MapFlowDelegate switch2SugPageScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosSugPageScene(param);
        }
        return null;
    }

    public IVamosConfirmOrderController transformToConfirmScene(VamosConfirmOrderSceneParam param) {
        OasLog.fi("MapFlowDelegate switch2OrderConfirmScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosConfirmOrderScene(param);
        }
        return null;
    }

    public IVamosConfirmGetOnController transformToGetOnScene(VamosConfirmGetOnSceneParam param) {
        OasLog.fi("MapFlowDelegate switch2ConfirmGetonScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosConfirmGetOnScene(param);
        }
        return null;
    }

    /**
     * Publishes the hide event with no payload; mMapChangeListener routes scene requests here.
     */
    public void hideResetView() {
        BaseEventPublisher.getPublisher().publish("vas_event_hide_reset_map");
    }

    public void showResetView() {
        BaseEventPublisher.getPublisher().publish("vas_event_show_reset_map");
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        return super.onBackPressed(type);

    }

    /**
     * Default pin info with pin, recommendation and fence all visible and a departure time of 0.
     */
    public static class DeparturePinInfo implements IDeparturePinInfo {

        @Override
        public boolean getPinVisible() {
            return true;
        }

        @Override
        public boolean getRecommendVisible() {
            return true;
        }

        @Override
        public boolean getFenceVisible() {
            return true;
        }

        @Override
        public long getDepartureTime() {
            return 0;
        }
    }


    /**
     * Reads the departure time from FormStore on every call, so the pin follows the current form
     * value.
     */
    protected IDeparturePinInfo mDeparturePinInfo = new DeparturePinInfo() {

        @Override
        public boolean getPinVisible() {
            return true;
        }

        @Override
        public boolean getRecommendVisible() {
            return true;
        }

        @Override
        public boolean getFenceVisible() {
            return true;
        }

        @Override
        public long getDepartureTime() {
            return FormStore.getInstance().getDepartureBeginTime();
        }
    };

    /**
     * Hides the fence and recommendations but keeps the pin visible and the departure time of 0
     * from DeparturePinInfo.
     */
    protected IDeparturePinInfo mSugDeparturePinInfo = new DeparturePinInfo() {

        @Override
        public boolean getFenceVisible() {
            return false;
        }

        @Override
        public boolean getRecommendVisible() {
            return false;
        }
    };

    private void trackMapZoomEvent(double mapZoom) {
        // The base getMapPage returns an empty string, so only subclasses that override it send
        // zoom events.
        if (TextUtils.isEmpty(getMapPage())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getProductId());
        params.put("page", getMapPage());
        params.put("multiple", mapZoom);
        params.put("user_type", mRole == 0 ? "rider" : "driver");
        VasOmegaUtil.trackEvent("map_index_amplification", params);
    }

    protected String getMapPage() {
        return "";
    }

    /**
     * Builds a two-line window with the distance as the title and the time as the subtitle. Each
     * line first gets the base colour and small size over its whole text, then OasHighlightUtil
     * applies the highlight colour and the middle size.
     */
    protected TwoLineInfoWindow createEtaEdaWindow(int eta, int eda) {
        int textColor = ResourcesHelper.getColor(mContext, R.color.vas_color_FE7F3F);
        int subTitleTextSize = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.vas_oc_map_window_text_size_small);

        int highlightColor = ResourcesHelper.getColor(mContext, R.color.vas_color_FE7F3F);
        int highlightTextSize = ResourcesHelper.getDimensionPixelSize(mContext, R.dimen.vas_oc_map_window_text_size_middle);

        // eda is raised to at least 100 before formatting, so 0 and 40 format the same as 100.
        String distanceString = OasI18NUtil.formatDistance(Math.max(eda, 100), DistanceStyle.KM, 1);
        SpannableStringBuilder title = new SpannableStringBuilder(distanceString);
        title.setSpan(new ForegroundColorSpan(textColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setSpan(new AbsoluteSizeSpan(subTitleTextSize), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        title = OasHighlightUtil.highlight(title, highlightColor, highlightTextSize, true);

        // eta is raised to at least 1 and multiplied by 60 before formatCountDown. For example,
        // eta 0 gives 60 and eta 5 gives 300.
        String etaString = OasI18NUtil.formatCountDown(Math.max(eta, 1) * 60);
        SpannableStringBuilder subTitle = new SpannableStringBuilder(etaString);
        subTitle.setSpan(new ForegroundColorSpan(textColor), 0, subTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        subTitle.setSpan(new AbsoluteSizeSpan(subTitleTextSize), 0, subTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        subTitle = OasHighlightUtil.highlight(subTitle, highlightColor, highlightTextSize, true);

        TwoLineInfoWindow infoWindow = new TwoLineInfoWindow(mContext);
        infoWindow.setTitle(title);
        infoWindow.setSubTitle(subTitle);
        // The accessibility description combines the unstyled distance and time strings in one
        // resource string.
        infoWindow.setContentDescription(mContext.getString(R.string.vas_map_flow_eta_distance_desc, distanceString, etaString));
        return infoWindow;
    }
}
