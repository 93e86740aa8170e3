/*
 * Keeps the recommended pickup markers on the map in step with the recommended address list held
 * by the departure store. addRecommendDepartureMarkers reconciles markers with a new list, reuses
 * those whose address is still present, selects the one matching the nearest address and passes
 * all of them to SquareHelper for layout. Removal is either immediate or a shared alpha fade
 * driven by one ValueAnimator. sensing picks the address the pin should snap to by comparing the
 * pixel distance from the centre with a share of the window width and, when enabled, the ground
 * distance with a configured maximum. Only the selected marker shows its info window.
 */
package com.didi.sdk.map.mappoiselect.recommend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.Map;
import com.didi.common.map.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.util.DLog;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.Square;
import com.didi.sdk.map.mappoiselect.recommend.util.SquareHelper;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.ApolloUtils;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendDepartureController {

    /**
     * Set by hideRecommendMarks and showRecommendMarks; while false, sensing finds no snap target.
     */
    private boolean isShowMarker = true;
    /**
     * Zoom level below which only the currently chosen recommended address is drawn and sensing
     * returns null.
     */
    public static final int ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE = 15;
    private List<RecommendDepartureMarker> mRecommendMarkers;
    private Map map;
    private Context context;
    private IDepartureParamModel businessContext;
    /**
     * The one marker whose info window is shown; it changes through resetRecommendDepartureMarks
     * or when a newly shown marker matches the nearest address.
     */
    private RecommendDepartureMarker mSelectedMarker;
    private boolean isNeedAdsorbControlEnabled;  //是否启用吸附距离控制
    private int mNeedAdsorbMaxDistance;         //吸附最大距离
    private float mNeedAdsorbPercentage;        //吸附时屏幕距离占屏幕宽度的最大比例
    private static final String TAG = "RecommendDepartureController";
    /**
     * Holds the latest fade-out animator; it stays set after the fade ends, which is why
     * addRecommendDepartureMarkers checks isRunning.
     */
    private ValueAnimator mValueAnimator;

    /**
     * The adsorb switches are read from ApolloUtils once here, so later changes only reach a newly
     * built controller.
     */
    public RecommendDepartureController(IDepartureParamModel bizContext) {
        businessContext = bizContext;
        context = bizContext.getContext().getApplicationContext();
        map = bizContext.getMap();
        mRecommendMarkers = new ArrayList<>();
        isNeedAdsorbControlEnabled = ApolloUtils.isNeedAdsorbControlEnabled();
        mNeedAdsorbMaxDistance = ApolloUtils.getNeedAdsorbControlMaxDistance();
        mNeedAdsorbPercentage = ApolloUtils.getNeedAdsorbControlPercentage();
        DLog.d(TAG, "sfs RecommendDepartureController() isNeedAdsorbControlEnabled=%b, mNeedAdsorbMaxDistance=%d," +
                        " mNeedAdsorbPercentage=%f", isNeedAdsorbControlEnabled, mNeedAdsorbMaxDistance,
                mNeedAdsorbPercentage);
    }

    /**
     * nearestAddress, as returned by sensing, decides which marker is shown as selected; when it
     * is null, no marker is selected by this call.
     */
    public void addRecommendDepartureMarkers(List<RpcPoi> addressList,
                                             RecommendDepartureMarker.OnRDMarkClickListener listener,
                                             RpcPoi nearestAddress) {
        // 正在渐变消失的底标直接移除，避免动画继续作用于新显示的底标
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator = null;
            removeRecommendDepartureMarkers();
        }
        // An empty list removes every marker at once.
        if (CollectionUtil.isEmpty(addressList)) {
            removeRecommendDepartureMarkers();
            return;
        }

        // 地图缩放小于 15 时，不显示推荐起点，只保留当前选中的推荐起点
        if (map.getCameraPosition() != null &&
                map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            // The caller's list is changed in place: at zoom 13 with a recommended departure
            // stored, it ends up holding just that one address, and otherwise it ends up empty.
            addressList.clear();   // 清除所有数据
            DepartureAddress departureAddress = DepartureLocationStore.getInstance().getDepartureAddress();
            if (departureAddress != null && departureAddress.isRecommendPoi() && departureAddress.getAddress() != null) {
                addressList.add(departureAddress.getAddress());
            }
        }
        // 移除已经存在地图上不关联的 Marker
        Iterator<RecommendDepartureMarker> iterator = mRecommendMarkers.iterator();
        while (iterator.hasNext()) {
            RecommendDepartureMarker mark = iterator.next();
            if (mark != null && !DepartureUtil.isContainsAddress(addressList, mark.getAddress())) {
                iterator.remove();
                mark.removeMarker();
            }
        }

        LatLng mapCenter = map.getCameraPosition() == null ? null : map.getCameraPosition().target;
        // Circles are allowed only when the store permits them and no remaining marker sits
        // exactly at the map centre; the check runs after stale markers are dropped.
        final boolean isAllowShowCircles = DepartureLocationStore.getInstance().isAllowShowCircles()
                && findMarker(mapCenter) == null;

        DepartureTrack.trackPickupPointsList(mapCenter, addressList);

        LatLng nearestAddressLatLng = nearestAddress == null ? null : new LatLng(nearestAddress.base_info.lat,
                nearestAddress.base_info.lng);

        for (RpcPoi address : addressList) {
            LatLng addressLatLng = new LatLng(address.base_info.lat, address.base_info.lng);
            DLog.d(TAG, "sfs addRecommendDepartureMarkers() addressLatLng:" + addressLatLng.longitude + ","
                    + addressLatLng.latitude + ", is_recommend_absorb:" + address.base_info.is_recommend_absorb);
            // 已存在的
            RecommendDepartureMarker mark = DepartureUtil.isContainsRecommendDepartureMarker(mRecommendMarkers,
                    address);
            // A new address gets a freshly shown marker, which is selected if it matches the
            // nearest address; an existing marker is only re-selected when it matches.
            if (mark == null) {
                mark = new RecommendDepartureMarker(businessContext);
                mark.setAddress(address);
                mark.setAddressName(address.base_info.displayname);
                mark.setRdMarkClickListener(listener);
                mark.setShowCircles(isAllowShowCircles);

                if (nearestAddressLatLng != null && LatLngUtil.isSameLatLng(addressLatLng, nearestAddressLatLng)) {
                    mSelectedMarker = mark;
                    mark.showMarker(true, addressLatLng);
                } else {
                    mark.showMarker(false, addressLatLng);
                }
                mRecommendMarkers.add(mark);
            } else if (nearestAddressLatLng != null && LatLngUtil.isSameLatLng(addressLatLng, nearestAddressLatLng)) {
                resetRecommendDepartureMarks(mark);
            }
        }

        // A second pass over all markers, new and reused: it shows any still hidden, refreshes
        // their screen position and circles, flags the centred one and collects them for layout.
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            final List<Square> squareList = new ArrayList<>();
            for (RecommendDepartureMarker recommendDepartureMarker : mRecommendMarkers) {
                final LatLng addressLatLng = new LatLng(recommendDepartureMarker.getLatitude(), recommendDepartureMarker.getLongitude());
                if (!recommendDepartureMarker.isShowMarker()) {
                    recommendDepartureMarker.setShowCircles(isAllowShowCircles);
                    if (nearestAddressLatLng != null && LatLngUtil.isSameLatLng(addressLatLng, nearestAddressLatLng)) {
                        mSelectedMarker = recommendDepartureMarker;
                        recommendDepartureMarker.showMarker(true, addressLatLng);
                    } else {
                        recommendDepartureMarker.showMarker(false, addressLatLng);
                    }
                }
                recommendDepartureMarker.updateScreenLocation();
                if (isAllowShowCircles) {
                    recommendDepartureMarker.showCircles(addressLatLng);
                } else {
                    recommendDepartureMarker.removeCircles();
                }
                boolean inCenter = nearestAddressLatLng != null && LatLngUtil.isSameLatLng(addressLatLng, nearestAddressLatLng);
                // A marker counts as centred if it sits exactly at the map centre or is the
                // nearest address, even when the centre is slightly off it.
                recommendDepartureMarker.setInCenter(LatLngUtil.isSameLatLng(mapCenter, addressLatLng) || inCenter);
                squareList.add(recommendDepartureMarker);
            }
            // SquareHelper receives every marker together with the display width in pixels, after
            // the screen locations were refreshed above.
            SquareHelper.sortAndFlipAndHide(squareList, context.getResources().getDisplayMetrics().widthPixels);
        }
    }

    /**
     * Removes every marker from the map at once and empties the list; mSelectedMarker is not
     * cleared here.
     */
    public void removeRecommendDepartureMarkers() {
        if (CollectionUtil.isEmpty(mRecommendMarkers)) return;

        for (RecommendDepartureMarker recommendDepartureMarker : mRecommendMarkers) {
            if (recommendDepartureMarker != null) {
                recommendDepartureMarker.removeMarker();
            }
        }
        mRecommendMarkers.clear();
    }

    /**
     * 移除底标渐变消失
     * @param durationTime 渐变时长，不大于 10 时直接移除
     */
    public void removeRecommendDepartureMarks(int durationTime) {
        // At 10 ms or less the markers are removed at once, the list becomes empty and the next
        // check returns, so no animator is built.
        if (durationTime <= 10) {
            removeRecommendDepartureMarkers();
        }
        if (CollectionUtil.isEmpty(mRecommendMarkers)) return;
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }

        // The fade starts from the first marker's current alpha, and the same value is applied to
        // every marker on each frame.
        Marker marker = mRecommendMarkers.get(0).getMarkerWrapper();
        // Without a map marker there is no alpha to start from, so everything is removed
        // immediately.
        if (marker == null) {
            for (RecommendDepartureMarker recommendDepartureMarker : mRecommendMarkers) {
                if (recommendDepartureMarker != null) {
                    recommendDepartureMarker.removeMarker();
                }
            }
            mRecommendMarkers.clear();
            return;
        }

        mValueAnimator = ValueAnimator.ofFloat(marker.getAlpha(), 0);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                for (RecommendDepartureMarker recommendDeparture : mRecommendMarkers) {
                    if (recommendDeparture != null && recommendDeparture.getMarkerWrapper() != null) {
                        recommendDeparture.getMarkerWrapper().setAlpha(alpha);
                    }
                }
                // Removal happens once the animated fraction passes 0.9; later frames then loop
                // over an empty list.
                if (animation.getAnimatedFraction() > 0.9f) {
                    for (RecommendDepartureMarker recommendDepartureMarker : mRecommendMarkers) {
                        if (recommendDepartureMarker != null) {
                            recommendDepartureMarker.removeMarker();
                        }
                    }
                    mRecommendMarkers.clear();
                }
            }
        });
        mValueAnimator.setDuration(durationTime);
        mValueAnimator.start();
    }

    /**
     * Hiding removes the markers outright instead of fading them, and the cleared flag stops
     * sensing from finding targets.
     */
    public void hideRecommendMarks() {
        isShowMarker = false;
        removeRecommendDepartureMarkers();
    }

    /**
     * Rebuilds the markers from the store's recommended list and selects the address sensing finds
     * near the camera target; with no camera position, nothing is selected.
     */
    public void showRecommendMarks(DefaultRDMarkClickListener listener) {
        isShowMarker = true;
        List<RpcPoi> list = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        addRecommendDepartureMarkers(list, listener, map.getCameraPosition() != null ? sensing(map.getCameraPosition().target, list) : null);
    }

    public List<RecommendDepartureMarker> getRecommendMarkers() {
        return mRecommendMarkers;
    }

    public boolean isShowMarker() {
        return isShowMarker;
    }

    /**
     * Returns null when markers are hidden, the list is empty or the zoom is below 15. Every
     * address is tested, so if several qualify, the last one in list order wins.
     */
    public RpcPoi sensing(LatLng mapCenter, List<RpcPoi> recommendAddressList) {
        RpcPoi addressResult = null;
        if (!isShowMarker || CollectionUtil.isEmpty(recommendAddressList)) {
            return addressResult;
        }

        if (map.getCameraPosition().zoom < ZOOM_AUTO_SHOW_RECOMMEND_DEPARTURE) {
            return addressResult;
        }
        for (RpcPoi address : recommendAddressList) {
            final LatLng addressLatLng = new LatLng(address.base_info.lat, address.base_info.lng);
            if (needAdsorb(getScreenDistance(mapCenter, addressLatLng),
                    LatLngUtil.getDistance(mapCenter, addressLatLng))) {
                addressResult = address;
            }
        }
        DLog.d(TAG, "sfs sensing() nearestAddress:" + addressResult);
        return addressResult;
    }

    private boolean needAdsorb(double screenDistance, double locDistance) {
        // The screen test must always pass; the ground-distance cap applies only when the control
        // is enabled.
        boolean flag1 = isNear(screenDistance) && screenDistance < Double.MAX_VALUE;
        boolean flag2 = true;
        // 控制距离在 mNeedAdsorbMaxDistance 范围内
        if (isNeedAdsorbControlEnabled && locDistance > mNeedAdsorbMaxDistance) {
            flag2 = false;
        }
        boolean result = flag1 && flag2;
        DLog.d(TAG, "sfs needAdsorb() locDistance=%f, mNeedAdsorbMaxDistance=%d, needAdsorb=%b",
                locDistance, mNeedAdsorbMaxDistance, result);
        return result;
    }

    /**
     * @param mapCenterPoint 地图中心点
     * @param targetPoint    指定点
     * @return 地图中心点和指定点距离
     */
    private double getScreenDistance(LatLng mapCenterPoint, LatLng targetPoint) {
        // Euclidean pixel distance between the two points under the current projection; -1 without
        // a projection, which isNear treats as not near.
        Projection projection = map.getProjection();
        if (projection == null) {
            return -1;
        }

        PointF p1 = projection.toScreenLocation(mapCenterPoint);
        PointF p2 = projection.toScreenLocation(targetPoint);
        return Math.sqrt(Math.pow(Math.abs(p1.x - p2.x), 2) + Math.pow(Math.abs(p1.y - p2.y), 2));
    }

    /**
     * Compares the pixel distance with a share of the window width: with a 1080 px window and a
     * percentage of 0.1, up to 108 px counts as near.
     */
    private boolean isNear(double screenDistance) {
        if (screenDistance < 0) {
            return false;
        }
        int windowWith = WindowUtil.getWindowWidth(context);
        double realRate = screenDistance / windowWith;
        DLog.d(TAG, "sfs isNear() screenDistance=%f, windowWidth=%d, realRate=%f, mNeedAdsorbPercentage=%f",
                screenDistance, windowWith, realRate, mNeedAdsorbPercentage);
        return realRate <= mNeedAdsorbPercentage;
    }

    @SuppressWarnings("unused")
    private boolean isSameAddress(RpcPoi address1, RpcPoi address2) {
        if (address1 == null || address2 == null) {
            return address1 == address2;
        }
        return Double.compare(address1.base_info.lat, address2.base_info.lat) == 0
                && Double.compare(address1.base_info.lng, address2.base_info.lng) == 0;
    }

    /**
     * Removes circles only from markers that are currently shown.
     */
    public void removeMarkerCircles() {
        if (!CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                if (marker.isShowMarker()) {
                    marker.removeCircles();
                }
            }
        }

    }

    /**
     * True if any marker sits at this position according to LatLngUtil.isSameLatLng; a null
     * position or no markers gives false.
     */
    public boolean checkContainLatLng(LatLng latlngInfo) {
        if (latlngInfo != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker recommendDepartureMarker : mRecommendMarkers) {
                LatLng markerLocation = new LatLng(recommendDepartureMarker.getLatitude(),
                        recommendDepartureMarker.getLongitude());
                if (LatLngUtil.isSameLatLng(latlngInfo, markerLocation)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first marker at this position by the same comparison, or null.
     */
    public RecommendDepartureMarker findMarker(LatLng latlngInfo) {
        if (latlngInfo != null && !CollectionUtil.isEmpty(mRecommendMarkers)) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                LatLng markerLocation = new LatLng(marker.getLatitude(), marker.getLongitude());
                if (LatLngUtil.isSameLatLng(latlngInfo, markerLocation)) {
                    return marker;
                }
            }
        }
        return null;
    }

    public void showTransientCirclesForMarker(LatLng latLng) {
        RecommendDepartureMarker recommendTargetMarker = findMarker(latLng);
        if (recommendTargetMarker != null && recommendTargetMarker.isShowMarker()) {
            recommendTargetMarker.showTransientCircles();
        }
    }

    /**
     * 重置选中的推荐点：只在新选中的推荐点上显示信息窗，之前选中的推荐点移除信息窗
     *
     * @param recommendDepartureMark 新选中的推荐点，为 null 时只清除选中
     */
    public void resetRecommendDepartureMarks(RecommendDepartureMarker recommendDepartureMark) {
        // Passing the marker that is already selected just shows its window again; any other
        // marker hides the old window first, and null ends with no selection.
        if (mSelectedMarker != null) {
            if (recommendDepartureMark != null && mSelectedMarker.equals(recommendDepartureMark)) {
                mSelectedMarker.showInfoWindow();
                return;
            }
            mSelectedMarker.removeInfoWindow();
            mSelectedMarker = null;
        }
        if (recommendDepartureMark != null) {
            mSelectedMarker = recommendDepartureMark;
            mSelectedMarker.showInfoWindow();
        }
    }

    /**
     * Builds a new list of marker positions on each call, empty when there are no markers.
     */
    public List<LatLng> getRecommendDepartureMarks() {
        List<LatLng> departureMarks = new ArrayList<>();
        if (mRecommendMarkers != null && mRecommendMarkers.size() > 0) {
            for (RecommendDepartureMarker marker : mRecommendMarkers) {
                departureMarks.add(new LatLng(marker.getLatitude(), marker.getLongitude()));
            }
        }
        return departureMarks;
    }
}
