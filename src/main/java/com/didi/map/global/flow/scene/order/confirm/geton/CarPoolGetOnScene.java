/*
 * Drives a map page where a carpool passenger picks a pickup point by dragging a departure pin.
 * enter builds the pin from the page param, wires its POI callbacks to the caller's poiChange
 * listener, and registers map and camera listeners. showDeparturePin then starts the pin and adds
 * a guide line and a radius circle with a tip marker at the camera target. Camera and gesture
 * callbacks keep the guide line on the target, fade the circle out when the camera moves without a
 * gesture, and redraw it once the map settles. The flag isDeparturePinShow, the one-shot
 * mStartAddress and the single alphaAnimator shared by the fade-in and fade-out are state across
 * these paths, and leave or quitGetOnComponent tears it all down.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.BestViewer;
import com.didi.common.map.MapVendor;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.MapUtils;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.component.departure.DepartureParam;
import com.didi.map.global.flow.component.departure.GlobalDeparturePin;
import com.didi.map.global.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.toolkit.nwalkline.GuideLine;
import com.didi.map.global.flow.toolkit.nwalkline.GuideLineParam;
import com.didi.map.global.flow.utils.MapFlowApolloUtils;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.DepartureAddress;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.util.GetOnQueryDepartureIntervalTool;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.CallFrom;

/**
 * 乘客模块
 */
@IScene.Scene(id = 1007)
public class CarPoolGetOnScene extends PageScene<CarPoolGetOnParam> implements IScene, ICarPoolGetOnController {
    /**
     * Created in enter only when the param's pin is visible, and set back to null by leave and
     * quitGetOnComponent, so every use checks for null first.
     */
    private GlobalDeparturePin mPin;
    private GuideLine mGuideLine;
    private Address mStartAddress;
    private OnMapGestureListener mOnMapGestureListener;
    /**
     * The constructor overwrites this with true, so the pin and map view are always asked to use
     * the NLP location.
     */
    private boolean mIsNeedNlp = MapFlowApolloUtils.isNeedDidiNLPLocation();
    /**
     * NLP location request timeout read in the constructor and passed to both the pin and the map
     * view in enter.
     */
    private int mTimeout;

    /** 出发点坐标 */
    protected LatLng mCurrDepartureLocation;

    /**
     * 处理上车点有效点变化的监听
     */
    private IPinPoiChangedListener mPinPoiChangedListener = new IPinPoiChangedListener() {
        // Records the new pin location, then forwards the event only when the caller supplied
        // poiChange. A non-recommended POI first has its text fields replaced by the entry sug
        // address.
        @Override
        public void onPinPoiChanged(DepartureAddress departureAddress) {
            if (departureAddress != null && departureAddress.address != null) {
                mCurrDepartureLocation = new LatLng(departureAddress.address.latitude, departureAddress.address.longitude);
            }
            if (departureAddress != null && mParam.poiChange != null) {
                if (!departureAddress.isRecommendPoi()) {
                    replaceAddressInfo(departureAddress);
                }
                mParam.poiChange.onPinPoiChanged(departureAddress);
            }
        }

        // Same address substitution as a successful change, so a failed fetch still reports the
        // sug address the page was entered with.
        @Override
        public void onPinFetchPoiFailed(DepartureAddress departureAddress) {
            if (departureAddress != null && mParam.poiChange != null) {
                if (!departureAddress.isRecommendPoi()) {
                    replaceAddressInfo(departureAddress);
                }
                mParam.poiChange.onPinFetchPoiFailed(departureAddress);
            }
        }

        @Override
        public void onPinCityChanged(DepartureAddress lastDepartureAddress) {
            if (mParam.poiChange != null) {
                mParam.poiChange.onPinCityChanged(lastDepartureAddress);
            }
        }

        // Clears the stored departure location because the pin no longer rests on a resolved point
        // while it is being dragged.
        @Override
        public void onStartDragging() {
            mCurrDepartureLocation = null;
            if (mParam.poiChange != null) {
                mParam.poiChange.onStartDragging();
            }
        }

        // Keeps the raw pin coordinate while its address is still loading, so the location is set
        // even before a POI arrives.
        @Override
        public void onPinLoading(LatLng pinLoalcation) {
            mCurrDepartureLocation = pinLoalcation;
            if (mParam.poiChange != null) {
                mParam.poiChange.onPinLoading(pinLoalcation);
            }
        }
    };

    /**
     * Forces NLP use on regardless of the remote flag read at field initialisation.
     */
    public CarPoolGetOnScene(CarPoolGetOnParam param, MapViewHolder mapView) {
        super(param, mapView);
        mIsNeedNlp = true;
        mTimeout = MapFlowApolloUtils.getNLPLocRequestTimeOut();
    }

    /**
     * 用进入页面时带入的 sug 地址信息覆盖上车点地址信息
     * @param address
     */
    private void replaceAddressInfo(DepartureAddress address) {
        // Substitution needs both a uid and a searchId on the sug address. Because the sug address
        // is then set to null, only the first qualifying pin callback is rewritten, and later ones
        // keep the fetched address.
        if (address.address != null && mStartAddress != null && !TextUtils.isEmpty(mStartAddress.uid)
                && !TextUtils.isEmpty(mStartAddress.searchId)) {
            address.address.address = mStartAddress.address;
            address.address.displayName = mStartAddress.displayName;
            address.address.fullName = mStartAddress.fullName;
            address.address.uid = mStartAddress.uid;
            address.address.srcTag = mStartAddress.srcTag;
            address.address.searchId = mStartAddress.searchId;
            mStartAddress = null;//自此后只修改一次
        }
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        // The bundle may be absent after super.enter, so an empty one is made to let the sug_poi
        // lookup run without a null check.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        // The sug address is read before the pin exists, so it is ready for replaceAddressInfo and
        // showDeparturePin.
        mStartAddress = (Address) mBundle.get("sug_poi");
        DLog.d("mapflow|sfs", "ConfirmGetOnParam mParam: " + mParam.toString());
        DLog.d("mapflow|sfs", "ConfirmGetOnParam mStartAddress: " + mStartAddress);
        initMapListener();
        // Registered here and unregistered in leave. The pin's departure controller is handed to
        // the same tool once the pin is built.
        GetOnQueryDepartureIntervalTool.register(getContext());

        if (mParam != null && getMap() != null) {
            if (mParam.pin.getPinVisible()) {
                // A zoom of zero or less falls back to 18, but on the DIDI map vendor any value
                // becomes 20. For example, 15 stays 15 on other vendors and becomes 20 on DIDI.
                if (mParam.zoomLevel <= 0) {
                    //上车点选择界面的初始缩放级别
                    mParam.zoomLevel = 18.0f;
                }
                //滴地图默认缩放级别为20
                if (getMap().getMapVendor() == MapVendor.DIDI) {
                    mParam.zoomLevel = 20.0f;
                }
                DepartureParam pinParam = new DepartureParam(mParam.pin, mParam.zoomLevel, mParam.pinStyleData, mParam.reCommendPointStyle);
                mPin = new GlobalDeparturePin(getContext(), getMap());
                mPin.update(pinParam);
                // Removing before adding keeps the listener from being registered twice on the
                // pin.
                mPin.removePinListener(mPinPoiChangedListener);
                mPin.addPinListener(mPinPoiChangedListener);
                mPin.setNeedDidiNLPLocation(mIsNeedNlp);
                mPin.setDidiNLPLocationTimeout(mTimeout);
                mPin.setIsCarPool(true);
                GetOnQueryDepartureIntervalTool.setsDepartureController(mPin.getDepartureController());
                // Frames the param's start point at the chosen zoom with the current padding
                // before the pin is started.
                BestViewer.doBestView(getMap(), true, mParam.zoomLevel, mParam.start, mPadding, null);
                // Added only when the pin was built, and removed again in leave and
                // quitGetOnComponent.
                getMap().addOnCameraChangeListener(onCameraChangeListener);
            }
        }

        // Marks the shared departure store as serving this page until leave resets it to OTHER.
        DepartureLocationStore.getInstance().setPageFrom(DepartureLocationStore.PageFrom.CARPOOL_GET_ON_PAGE);

        if (mMapView != null) {
            mMapView.setNeedDidiNLPLocation(mIsNeedNlp);
            mMapView.setNeedDidiNLPTimeOut(mTimeout);
            mMapView.setNeedDidiNLPCallFrom(CallFrom.PICKUP_PAGE.toString());
        }
    }

    private void initMapListener() {
        // Every gesture callback returns false, so map gestures are not consumed. Only onMapStable
        // acts, redrawing the circle at the new camera target once the map settles and the pin is
        // shown.
        mOnMapGestureListener = new OnMapGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                return false;
            }


            @Override
            public void onMapStable() {
                if (isDeparturePinShow) {
                    drawCircle();
                }
            }

            @Override
            public boolean onScroll(float x, float y) {
                return false;
            }

            @Override
            public boolean onFling(float x, float y) {
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return false;
            }
        };

        if (getMap() != null) {
            getMap().addOnMapGestureListener(mOnMapGestureListener);
        }
    }

    @Override
    public void leave() {
        // Teardown reverses enter. The pin listener is removed before destroy so no callback
        // reaches the param after the pin is gone, and the departure store is cleared only when a
        // pin existed.
        DepartureLocationStore.getInstance().setPageFrom(DepartureLocationStore.PageFrom.OTHER);
        super.leave();
        GetOnQueryDepartureIntervalTool.unRegister();

        if (getMap() != null) {
            getMap().removeOnCameraChangeListener(onCameraChangeListener);
            getMap().removeOnMapGestureListener(mOnMapGestureListener);
        }

        isDeparturePinShow = false;

        if (mPin != null) {
            if (mPinPoiChangedListener != null) {
                mPin.removePinListener(mPinPoiChangedListener);
            }
            mPin.destroy();
            mPin = null;
            DepartureLocationStore.getInstance().clear();
        }
        if (mGuideLine != null) {
            mGuideLine.destroy();
            mGuideLine = null;
        }
        // Removed without animation, because a fade-out would call back into a scene that has
        // already left.
        removeCircle(false);
        mStartAddress = null;
    }

    @Override
    public void onResume() {
        // Callbacks that arrive while the scene is not valid are ignored. The guide line is only
        // shown again if the pin is still shown.
        if (!isSceneValid) {
            return;
        }
        if (mGuideLine != null) {
            if (isDeparturePinShow)
                mGuideLine.show();
        }
    }

    @Override
    public void onPause() {
        if (!isSceneValid) {
            return;
        }
        if (mGuideLine != null) {
            mGuideLine.hide();
        }
    }

    @Override
    public void replayPoiInfo() {
        if (!isSceneValid) {
            return;
        }
        if (mPin != null) {
            mPin.replayPoinfo();
        }
    }

    @Override
    public void doBestView(Padding padding) {
        if (!isSceneValid) {
            return;
        }
        if (getMap() == null) return;
        super.doBestView(padding);
        // Nothing happens without a last known location. Otherwise the pin, when shown, is moved
        // to the device position, and the camera frames that position at the param zoom, or 18
        // when there is no param.
        DIDILocation lastKnowDIDILocation = LocationHelper.getLastKnownLocation(getContext());
        if (lastKnowDIDILocation == null) return;

        hideResetView();

        LatLng diDiLoc = new LatLng(lastKnowDIDILocation.getLatitude(), lastKnowDIDILocation.getLongitude());

        boolean force = isDeparturePinShow;
        if (force && mPin != null) {
            mPin.setDepartureLocation(diDiLoc, null, false, mParam == null ? 18.0f : mParam.zoomLevel, false, true, "wgs84", true);
        }
        BestViewer.doBestView(getMap(), true, mParam == null ? 18.0f : mParam.zoomLevel, diDiLoc, padding, null);
    }

    @Override
    public void setPadding(Padding padding) {
        if (!isSceneValid) {
            return;
        }
        if (getMap() == null || mParam == null) return;
        // Returns early when the new padding already equals the map's current padding.
        if (padding != null && padding.equals(getMap().getPadding())) return;

        mPadding = padding;
        DLog.d("VamosConfirmGetOnScene", "setPadding ; " + mPadding);

        if (getMap().getCameraPosition() != null) {
            if (mPadding != null) {
                // The DIDI vendor takes the padding directly. Other vendors re-run best view with
                // the current zoom and target so the visible area keeps the same centre under the
                // new padding.
                if (getMap().getMapVendor() == MapVendor.DIDI) {
                    getMap().setPadding(mPadding.left, mPadding.top, mPadding.right, mPadding.bottom);
                } else {
                    BestViewer.doBestView(getMap(), false, (float) getMap().getCameraPosition().zoom, getMap().getCameraPosition().target, mPadding, null);

                }
            }
        }
    }

    /**
     * Guards showDeparturePin from running twice, and gates the guide line, the circle and the
     * camera handling. leave and quitGetOnComponent reset it.
     */
    boolean isDeparturePinShow = false;

    /**
     * 展示上车点
     * @param startPoint
     */
    @Override
    public void showDeparturePin(LatLng startPoint) {
        if (getMap() == null) return;
        if (getContext() == null) return;
        if (isDeparturePinShow) {
            return;
        }
        isDeparturePinShow = true;

        if (mPin != null) {
            mPin.start();
            // A sug address with a nonzero operationType is passed to the pin along with the
            // point. Otherwise only the coordinate is given.
            if (mStartAddress != null && mStartAddress.operationType != 0) {
                mPin.setDepartureLocation(startPoint, mStartAddress, null, false, mParam != null ? mParam.zoomLevel : 18.0f, true, true, "wgs84", false);
            } else {
                mPin.setDepartureLocation(startPoint, null, false, mParam != null ? mParam.zoomLevel : 18.0f, true, true, "wgs84", false);
            }
            // The guide line and circle are built only when the camera position is known, because
            // both are anchored at its target.
            if (getMap().getCameraPosition() != null) {
                mGuideLine = new GuideLine(getContext(), getMap());
                mGuideLine.setParam(new GuideLineParam(mParam.dottedineColor, getMap().getCameraPosition().target));
                mGuideLine.show();
                drawCircle();
            }
        }
    }

    @Override
    public void resetClick(LatLng startPoint) {
        if (isDeparturePinShow && mPin != null) {
            // Ignored unless the pin is shown. Unlike doBestView, this reads mParam.zoomLevel
            // without a null fallback.
            mPin.setDepartureLocation(startPoint, null,  false, mParam.zoomLevel, false, true, "wgs84", true);
        }
    }

    @Override
    public void quitGetOnComponent(int quitAnimateTime) {
        // The quit animation time is set on the pin before destroy is called on it.
        if (mPin != null) {
            mPin.setQuitAnimateTime(quitAnimateTime);
        }
        isDeparturePinShow = false;
        // Same teardown as leave for the pin, guide line, circle and sug address, but the gesture
        // listener and the interval tool stay registered.
        if (mPin != null) {
            if (mPinPoiChangedListener != null) {
                mPin.removePinListener(mPinPoiChangedListener);
            }
            mPin.destroy();
            mPin = null;
            DepartureLocationStore.getInstance().clear();
        }
        if (getMap() != null) {
            getMap().removeOnCameraChangeListener(onCameraChangeListener);
        }
        if (mGuideLine != null) {
            mGuideLine.destroy();
            mGuideLine = null;
        }
        removeCircle(false);
        mStartAddress = null;
    }

    /**
     * Runs on every camera change. The guide line follows the target, and the circle fades out
     * only when the camera moved without a user gesture and its centre no longer matches the
     * target. During a gesture the circle stays until onMapStable redraws it.
     */
    OnCameraChangeListener onCameraChangeListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (getMap() == null) return;
            if (mGuideLine != null && isDeparturePinShow) {
                mGuideLine.updateTarget(getMap().getCameraPosition().target);
            }

            if (mCircle != null && isDeparturePinShow) {
                if (cameraPosition.gesture != 0) {
                    return;
                }
                if (!LatLngUtil.isSameLatLng(mCircle.getCenter(), getMap().getCameraPosition().target)) {
                    removeCircle(true);
                }
            }
        }
    };

    /**
     * Shared by the fade-in in showAnimate and the fade-out in removeCircle. While it is non-null,
     * drawCircle treats the circle as mid-animation.
     */
    private ValueAnimator alphaAnimator;
    private Marker mTipMaker;
    private Circle mCircle;

    /**
     * An animator in progress means the circle is fading in or out, so the circle, tip and
     * animator are all discarded and a fresh circle is faded in at the camera target. With no
     * animator, an existing circle and its tip are only moved to the target.
     */
    private void drawCircle() {
        if (!isSceneValid) {
            return;
        }
        if (getMap() == null || mParam == null || mParam.circleParam == null) return;

        if (alphaAnimator != null) {
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;

            if (mCircle != null) {
                getMap().remove(mCircle);
                mCircle = null;
            }

            if (mTipMaker != null) {
                getMap().remove(mTipMaker);
                mTipMaker = null;
            }
        }

        if (mCircle == null) {
            CircleOptions options = new CircleOptions();
            options.center(getMap().getCameraPosition().target);
            // Both colours start with zero alpha, so the circle is invisible until showAnimate
            // raises the alpha to the configured values.
            options.fillColor(Color.argb(0, Color.red(mParam.circleParam.fillColor), Color.green(mParam.circleParam.fillColor), Color.blue(mParam.circleParam.fillColor)));
            options.strokeColor(Color.argb(0, Color.red(mParam.circleParam.strokeColor), Color.green(mParam.circleParam.strokeColor), Color.blue(mParam.circleParam.strokeColor)));
            options.strokeWidth(mParam.circleParam.strokeWidthInPixel);
            options.radius(mParam.circleParam.radiusInMeters);
            options.zIndex(30);
            mCircle = getMap().addCircle(options);

            showTip();
            showAnimate();
        } else {
            mCircle.setCenter(getMap().getCameraPosition().target);
            if (mTipMaker != null) {
                // Heading 180 places the tip radiusInMeters due south of the centre, that is, at
                // the bottom edge of the circle.
                mTipMaker.setPosition(DDSphericalUtil.computeOffset(getMap().getCameraPosition().target, mParam.circleParam.radiusInMeters, 180));
                if (mCircle != null) {
                    mTipMaker.setZIndex(mCircle.getZIndex() + 1);
                }
            }
        }
    }

    private void showTip() {
        if (mParam.viewTip == null || getMap() == null) return;
        if (mTipMaker == null && mCircle != null) {
            MarkerOptions options = new MarkerOptions();
            // Anchor (0.5, 0) pins the top centre of the tip bitmap to the circle's bottom edge,
            // so the tip hangs just below the circle, one z level above it.
            options.anchor(0.5f, 0f);
            options.zIndex(mCircle.getZIndex() + 1);
            options.position(DDSphericalUtil.computeOffset(mCircle.getCenter(), mParam.circleParam.radiusInMeters, 180));
            options.icon(BitmapDescriptorFactory.fromBitmap(MapUtils.getViewBitmap(mParam.viewTip)));
            mTipMaker = getMap().addMarker(options);
        }
    }

    /**
     * Without animation the circle is removed at once. With animation, a running animator makes
     * the call a no-op. A stopped one lends its fraction and play time, and the circle's alpha and
     * radius then shrink to zero before removal.
     */
    private void removeCircle(boolean animation) {
        if (!animation) {
            removeCircleFromMap();
            return;
        }
        float fraction = 1.0f;
        long duration = 300;
        if (alphaAnimator != null) {
            if (alphaAnimator.isRunning()) {
                return;
            }
            fraction = alphaAnimator.getAnimatedFraction();
            duration = alphaAnimator.getCurrentPlayTime();
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;
        }

        // A stopped animator with no elapsed play time would give a zero-length fade, so the 300
        // ms default is restored.
        if (duration == 0) {
            duration = 300;
        }

        if (mCircle != null) {
            final int fillColor = mCircle.getFillColor();
            final int strokeColor = mCircle.getStrokeColor();
            // Interpolates fill alpha, stroke alpha and radius together from their current values
            // down to zero.
            alphaAnimator = ValueAnimator.ofObject(new IntArrayEvaluator(), new int[]{Color.alpha(fillColor), Color.alpha(strokeColor), (int) mCircle.getRadius()}
                    , new int[]{0, 0, 0});
            alphaAnimator.setDuration(duration);
            final float to = fraction;
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int[] value = (int[]) animation.getAnimatedValue();
                    if (mCircle != null) {
                        mCircle.setFillColor(Color.argb(value[0], Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)));
                        mCircle.setStrokeColor(Color.argb(value[1], Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)));
                        mCircle.setRadius(value[2]);
                    }
                    if (mTipMaker != null) {
                        // The tip fades from the start fraction to 0. With the default of 1.0 and
                        // a fraction of 0.5, the alpha is 1 + 0.5 × (0 − 1) = 0.5.
                        mTipMaker.setAlpha(to + animation.getAnimatedFraction() * (0 - to));
                    }
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal runs only when the fade completes. cancel in drawCircle or
                    // removeCircleFromMap clears the listeners first, so this does not fire twice.
                    removeCircleFromMap();
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Removes whatever is present and cancels the animator, so it is used both for instant removal
     * and at the end of a fade-out.
     */
    private void removeCircleFromMap() {
        if (getMap() == null) return;
        if (mCircle != null) {
            getMap().remove(mCircle);
            mCircle = null;
        }

        if (mTipMaker != null) {
            getMap().remove(mTipMaker);
            mTipMaker = null;
        }

        if (alphaAnimator != null) {
            alphaAnimator.removeAllUpdateListeners();
            alphaAnimator.removeAllListeners();
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    /**
     * Fades the circle in over 300 ms. The radius grows from 1 metre to radiusInMeters, and the
     * alphas rise from 0 to those of the configured colours. The tip alpha follows the animation
     * fraction from 0 to 1.
     */
    public void showAnimate() {
        final int fillColor = mParam.circleParam.fillColor;
        final int strokeColor = mParam.circleParam.strokeColor;
        alphaAnimator = ValueAnimator.ofObject(new IntArrayEvaluator(), new int[]{0, 0, 1}
                , new int[]{Color.alpha(fillColor), Color.alpha(strokeColor), (int) mParam.circleParam.radiusInMeters});
        alphaAnimator.setDuration(300);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int[] value = (int[]) animation.getAnimatedValue();
                if (mCircle != null) {
                    mCircle.setFillColor(Color.argb(value[0], Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)));
                    mCircle.setStrokeColor(Color.argb(value[1], Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor)));
                    mCircle.setRadius(value[2]);
                }
                if (mTipMaker != null) {
                    mTipMaker.setAlpha(animation.getAnimatedFraction());
                }
            }
        });
        // Clearing the animator at the end lets a later drawCircle reposition the circle instead
        // of rebuilding it.
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                alphaAnimator.removeAllUpdateListeners();
                alphaAnimator.removeAllListeners();
                alphaAnimator.cancel();
                alphaAnimator = null;
            }
        });

        alphaAnimator.start();
    }

    /**
     * Handles int array evaluations.
     */
    public class IntArrayEvaluator implements TypeEvaluator<int[]> {

        /**
         * When null, a new int[] is created as a return value. When non-null,
         * this array is used as the return value
         * from the evaluate() calculations.
         */
        private int[] mArray;

        /**
         * Empty constructor.
         */
        public IntArrayEvaluator() {

        }

        /**
         * Constructor that optionally takes an array to store evaluation calculations
         * instead of creating a new
         * array every time evaluate() is called.
         *
         * @param reuseArray Array to store return values in. This seems unsafe for arrays
         *                   of objects, but for int[], it is safe because the values are copied
         *                   into the return array right away.
         */
        public IntArrayEvaluator(int[] reuseArray) {
            // A reused array must be no longer than the start and end arrays, because evaluate
            // loops over its length and reads those arrays at each index.
            mArray = reuseArray;
        }

        /**
         * Each element moves linearly from start to end, and the cast truncates toward zero. With
         * start {0, 0, 1}, end {64, 255, 50} and fraction 0.5, the result is {32, 127, 25}.
         */
        @Override
        public int[] evaluate(float fraction, int[] startArray, int[] endArray) {
            int[] array = mArray;
            if (array == null) {
                // Without a reuse array, a new array the length of the start array is returned, so
                // callers such as the circle animators get a fresh value on each frame.
                array = new int[startArray.length];
            }
            for (int i = 0; i < array.length; i++) {
                int start = startArray[i];
                int end = endArray[i];
                array[i] = (int) (start + (end - start) * fraction);
            }
            return array;
        }
    }
}
