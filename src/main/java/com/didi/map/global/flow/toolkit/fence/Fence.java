/*
 * Draws a service-supplied fence polygon on the map for a given coordinate and keeps it shown or
 * hidden as the camera moves. update must run first: it sets the map and params and creates the
 * small cache of past fences. updateFenceLatlng is the entry point. It calls reqFence, which tries
 * the cache and then the POI service; on success the result is cached, the listener is told, and
 * DrawFence adds the polygon hidden and registers the camera listener. Camera changes are
 * debounced through a main-looper Handler into checkVisible, which decides visibility from the
 * visibility flag, the zoom, the caller page and the last point. destroy also drops the handler
 * and camera listener, and update does not recreate them.
 */
package com.didi.map.global.flow.toolkit.fence;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.Map;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.PolygonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Fence {
    /**
     * Set only on the non-home-page path of updateFenceLatlng; checkVisible tests whether this
     * point lies inside the drawn polygon.
     */
    private LatLng mFenceLatlng;
    private Polygon mPolygon;
    private Map mMap;
    private FenceParam mFenceParam;
    // 是否已经发送过请求，发送过就不再发
    private boolean mIsReqSended = false;
    // 围栏是否可见
    private boolean mIsFenceVisible = true;
    // 围栏缓冲区最大大小
    private static final int MAX_SIZE = 10;
    /**
     * Oldest entry first; it stays null until update runs and again after destroy, and caching and
     * lookups are skipped while it is null.
     */
    private List<FenceCache> mFenceCache;
    private int status;

    /**
     * 更新地图实例
     *
     * @param param 传入的地图实例
     * @return true  更新成功
     * false  更新失败
     */
    public boolean update(FenceParam param) {
        // Rejects a null param or map, so a successful call never leaves mMap null.
        if (param == null || param.map == null) {
            return false;
        }
        mMap = param.map;
        mFenceParam = param;
        // Created only once, so later update calls keep the fences cached earlier.
        if (mFenceCache == null) {
            mFenceCache = new CopyOnWriteArrayList<>();
        }
        return true;
    }

    /**
     * 配置围栏显示与否，默认显示
     *
     * @param isVisible false：围栏不可见，true：围栏可见
     */
    public void setFenceVisible(boolean isVisible) {
        mIsFenceVisible = isVisible;
        // Applies at once to a polygon already drawn; if none exists yet, the flag is read by the
        // checkVisible that follows the next DrawFence.
        checkVisible();
    }

    /**
     * 展示围栏
     */
    private void show() {
        if (mPolygon != null) {
            mPolygon.setVisible(true);
        }
    }

    /**
     * 隐藏围栏
     */
    private void hide() {
        if (mPolygon != null) {
            mPolygon.setVisible(false);
        }
    }

    /**
     * 移除围栏
     */
    public void remove() {
        if (mMap != null && mPolygon != null) {
            mMap.remove(mPolygon);
            mPolygon = null;
        }
        // Only unregisters the listener and keeps the handler, so a later DrawFence can register
        // the listener again and resume checks.
        if (mMap != null && mCameraChangeListener != null) {
            mMap.removeOnCameraChangeListener(mCameraChangeListener);
        }
        if (mHandler != null) {
            // Cancels any pending debounced visibility check.
            mHandler.removeMessages(0);
        }
    }

    /**
     * 销毁围栏
     */
    public void destroy() {
        if (mMap != null && mPolygon != null) {
            mMap.remove(mPolygon);
            mPolygon = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
            // Once the handler is null, the camera listener can no longer schedule checks, so
            // visibility is never rechecked after destroy.
            mHandler = null;
        }
        if (mMap != null && mCameraChangeListener != null) {
            mMap.removeOnCameraChangeListener(mCameraChangeListener);
            mCameraChangeListener = null;
        }
        mMap = null;
        if (mFenceCache != null) {
            mFenceCache.clear();
            mFenceCache = null;
        }
    }

    public void updateFenceLatlng(LatLng latLng, int userOperationType) {
        if (latLng == null || mFenceParam == null || mMap == null) {
            return;
        }
        // Home-page mode: after the first request, only points found in the cache redraw, and a
        // point never seen before is ignored. For example, the first call at A fetches, a later
        // call at A redraws from the cache, and a call at B does nothing.
        if (mFenceParam.callFrom == FenceParam.HOME_PAGE_STATION) {
            // 首页获取围栏后不再请求围栏信息
            if (mIsReqSended) {
                // 从缓存中找围栏
                FenceInfo fenceInfo = getFenceInCache(latLng);
                if (fenceInfo != null) {
                    DrawFence(fenceInfo);
                    if (mFenceParam.fenceChangeListener != null) {
                        mFenceParam.fenceChangeListener.onChange(fenceInfo);
                    }
                }
                return;
            }
            reqFence(latLng, userOperationType);
        } else {
            // Other pages fetch again only when nothing is drawn yet or the point has left the
            // current polygon; a point inside keeps the drawn fence unchanged.
            mFenceLatlng = latLng;
            // 第一次进来直接请求
            if (mPolygon == null) {
                reqFence(latLng, userOperationType);
            } else if (mPolygon != null && !PolygonUtil.contains(mMap, mPolygon.getOptions().getPoints(), latLng)) {
                // 点不在当前围栏范围内
                remove();
                // remove also unregistered the camera listener; DrawFence registers it again once
                // the new fence arrives.
                reqFence(latLng, userOperationType);
            }
        }
    }

    private void reqFence(final LatLng latLng, int userOperationType) {
        if (mMap == null || mFenceParam == null || latLng == null) {
            return;
        }
        // Set before the cache check and the network call, so in home-page mode even a failed or
        // empty response stops further requests.
        mIsReqSended = true;
        // The lookup needs an exact LatLng match, so a point that differs even slightly misses the
        // cache and triggers a request.
        FenceInfo fenceInfo = getFenceInCache(latLng);
        if (fenceInfo != null) {
            DrawFence(fenceInfo);
            if (mFenceParam.fenceChangeListener != null) {
                mFenceParam.fenceChangeListener.onChange(fenceInfo);
            }
            return;
        }
        IPoiBaseApi mApi = PoiBaseApiFactory.createDidiApi(mMap.getContext());
        PoiInfoParam param = new PoiInfoParam();
        param.productid = mFenceParam.productid;
        param.reverseLat = latLng.latitude;
        param.reverseLng = latLng.longitude;
        param.coordinateType = "wgs84";
        param.userLng = latLng.longitude;
        param.userLat = latLng.latitude;
        param.isFence = true;
        param.isFilterRecom = false;
        param.token = mFenceParam.token;
        param.phoneNum = mFenceParam.phoneNum;
        param.passengerId = mFenceParam.passengerId;
        param.filterRec = 4;
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        param.requsterType = DepartureUtil.getRequesterType(mMap.getContext());
        param.userOperationType = userOperationType;
        // Any other callFrom value leaves param.callFrom at its default.
        if (mFenceParam.callFrom == FenceParam.HOME_PAGE_STATION) {
            param.callFrom = "global_homepage_station";
        } else if (mFenceParam.callFrom == FenceParam.BUBBLE_PAGE_STATION) {
            param.callFrom = "global_bubblepage_station";
        }
        mApi.fetchPoiInfo(param, new IHttpListener<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo response) {
                // Only a non-empty startFenceInfo polygon is cached, reported and drawn; an empty
                // response or onFail leaves the current polygon and cache as they are.
                if (response != null && response.startFenceInfo != null && response.startFenceInfo.polygon != null && !response.startFenceInfo.polygon.isEmpty()) {
                    cacheFence(new FenceCache(latLng, response.startFenceInfo));
                    // Here the listener hears of the fence before it is drawn, whereas on a cache
                    // hit it is drawn first.
                    if (mFenceParam.fenceChangeListener != null) {
                        mFenceParam.fenceChangeListener.onChange(response.startFenceInfo);
                    }
                    DrawFence(response.startFenceInfo);
                }
            }

            @Override
            public void onFail(IOException e) {

            }
        });
    }

    private void DrawFence(FenceInfo fenceInfo) {
        if (mMap == null || fenceInfo == null || fenceInfo.polygon == null || fenceInfo.polygon.isEmpty()) {
            return;
        }
        // Only one fence polygon is kept on the map at a time.
        if (mPolygon != null) {
            mMap.remove(mPolygon);
            mPolygon = null;
        }
        PolygonOptions options = new PolygonOptions();
        List<LatLng> polygon = new ArrayList<>();
        for (FenceLatLng latLng : fenceInfo.polygon) {
            polygon.add(new LatLng(latLng.lat, latLng.lng));
        }
        options.add(polygon);
        // Added hidden; checkVisible alone decides whether it shows.
        options.visible(false);
        options.fillColor(0x338BE0D2).strokeColor(0xFF00D0AD).strokeWidth(2f);
        mPolygon = mMap.addPolygon(options);
        mMap.addOnCameraChangeListener(mCameraChangeListener);
        checkVisible();
    }

    private void checkVisible() {
        if (mMap == null || mPolygon == null || mFenceParam == null) {
            return;
        }
        if (!mIsFenceVisible) {
            hide();
            return;
        }
        // Zooms below 13 always hide it: at zoom 12.5 it is hidden, while at 13 it shows if the
        // remaining test passes.
        if (mMap.getCameraPosition().zoom < 13) {
            hide();
            return;
        }
        // The home page shows the fence at any sufficient zoom; other pages show it only while the
        // last point passed in lies inside it.
        if (PolygonUtil.contains(mMap, mPolygon.getOptions().getPoints(), mFenceLatlng) || mFenceParam.callFrom == FenceParam.HOME_PAGE_STATION) {
            show();
        } else {
            hide();

        }
    }

    /**
     * Each camera change cancels the pending message and schedules a new one 500 ms later, so a
     * continuous pan runs checkVisible once, 500 ms after the last change.
     */
    private OnCameraChangeListener mCameraChangeListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (mHandler != null) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 500);
            }

        }
    };
    /**
     * Bound to the main looper, so checkVisible touches the map on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                checkVisible();
            }
        }
    };

    private void cacheFence(FenceCache fenceCache) {
        if (mFenceCache == null || fenceCache == null) {
            return;
        }
        // The size is checked before adding, so the list reaches 11 entries: at 10 nothing is
        // evicted and the add makes 11; at 11 the oldest is removed and the add makes 11 again.
        if (mFenceCache.size() > MAX_SIZE) {
            mFenceCache.remove(0);
        }
        mFenceCache.add(fenceCache);
    }

    private FenceInfo getFenceInCache(LatLng latLng) {
        if (mFenceCache != null && latLng != null) {
            // The first match wins; cacheFence does not check for duplicates, so a later entry for
            // the same point is never returned.
            for (FenceCache fenceCache : mFenceCache) {
                if (latLng.equals(fenceCache.latLng)) {
                    return fenceCache.fenceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Pairs the coordinate a request was made for with the fence that request returned.
     */
    private class FenceCache {
        // 围栏信息
        FenceInfo fenceInfo;
        // 请求围栏时的坐标点
        LatLng latLng;

        public FenceCache(LatLng latLng, FenceInfo fenceInfo) {
            this.fenceInfo = fenceInfo;
            this.latLng = latLng;
        }
    }
}
