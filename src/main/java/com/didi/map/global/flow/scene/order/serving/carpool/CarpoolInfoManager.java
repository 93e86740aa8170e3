/*
 * Keeps per-order carpool map state in four lazily created maps that share one key format from
 * getKey: markers, od points, bubble text and bubble windows. Callers check incoming info with
 * needUpdateCarpoolInfo, then replace the stored text with setCarpoolInfo, while markers and
 * bubble windows are added and removed on their own. destory empties and nulls every map, and any
 * later add recreates its map on demand.
 */
package com.didi.map.global.flow.scene.order.serving.carpool;

import com.didi.common.map.model.Marker;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.sdk.proto.driver_gl.OdPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarpoolInfoManager {

    /**
     * Type values end up as the suffix of the key, so the same order id gets separate entries for
     * pick-up and drop-off.
     */
    public static final int TYPE_PICK_UP = 0; // 上车
    public static final int TYPE_DROP_OFF = 1; // 下车

    /**
     * Bubble text by key; setCarpoolInfo replaces the whole map and clearBubbleTip empties it, and
     * it stays null until the first non-empty setCarpoolInfo.
     */
    private Map<String, String> mInfoMap;
    private Map<String, Marker> mMarkerMap;
    private Map<String, OdPoint> mOdPointMap;
    private Map<String, CarpoolBubbleInfoWindow> mBubbleMap;

    /**
     * Example: getKey("123", TYPE_DROP_OFF) gives "123_1"; a null orderId is concatenated as
     * "null", giving "null_1".
     */
    public String getKey(String orderId, int type) {
        return orderId + "_" + type;
    }

    public void addMarker(String orderId, int type, Marker marker) {
        if (mMarkerMap == null) {
            mMarkerMap = new HashMap<>();
        }
        mMarkerMap.put(getKey(orderId, type), marker);
    }

    public Marker getMarker(String orderId, int type) {
        if (mMarkerMap != null) {
            return mMarkerMap.get(getKey(orderId, type));
        }
        return null;
    }

    /**
     * Builds a new list from the values, so later changes to the map do not alter it; returns null
     * rather than an empty list when the map is null or empty.
     */
    public List<Marker> getMarkers() {
        if (!CollectionUtil.isEmpty(mMarkerMap)) {
            return new ArrayList<>(mMarkerMap.values());
        }
        return null;
    }

    /**
     * Returns the live map itself, which is null before the first addMarker and after destory.
     */
    public Map<String, Marker> getMarkersMap() {
        return mMarkerMap;
    }

    public void removeMarker(String orderId, int type) {
        if (mMarkerMap != null) {
            mMarkerMap.remove(getKey(orderId, type));
        }
    }

    /**
     * The loop matches by identity and returns right after removing, so iteration never continues
     * over the map it just changed.
     */
    public void removeMarker(Marker marker) {
        if (mMarkerMap == null || !mMarkerMap.containsValue(marker)) {
            return;
        }

        for (Map.Entry<String, Marker> e : mMarkerMap.entrySet()) {
            if (e.getValue() == marker) {
                mMarkerMap.remove(e.getKey());
                return;
            }
        }
    }

    /**
     * The map is created before the null checks, so it exists even when the point is rejected;
     * orderId is turned into a string by concatenation and odType is used as the type.
     */
    public void addOdPoint(OdPoint pair) {
        if (mOdPointMap == null) {
            mOdPointMap = new HashMap<>();
        }
        if (pair == null || pair.orderId == null || pair.odType == null) {
            return;
        }
        mOdPointMap.put(getKey(pair.orderId + "", pair.odType), pair);
    }

    /**
     * Empty stored text or empty data returns true and also clears the stored text. Otherwise it
     * returns true as soon as one item's msg differs from the stored value for its key; stored
     * keys missing from data are not checked. Example: stored {"7_0": "A"} with item (7, 0, "A")
     * gives false, and with (7, 0, "B") gives true.
     */
    public boolean needUpdateCarpoolInfo(List<CarpoolInfo> data) {
        if (CollectionUtil.isEmpty(mInfoMap) || CollectionUtil.isEmpty(data)) {
            clearBubbleTip();
            return true;
        }

        for (CarpoolInfo item : data) {
            if (!item.msg.equals(mInfoMap.get(getKey(item.orderId, item.type)))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Empty data keeps the previous map. Otherwise a new map replaces it, null items are skipped,
     * and a later item with the same key overwrites an earlier one.
     */
    public void setCarpoolInfo(List<CarpoolInfo> data) {
        if (CollectionUtil.isEmpty(data)) {
            return;
        }

        mInfoMap = new HashMap<>();
        for (CarpoolInfo item : data) {
            if (item == null) {
                continue;
            }
            mInfoMap.put(getKey(item.orderId, item.type), item.msg);
        }
    }

    public String getBubbleTip(String orderId, int type) {
        return getBubbleTip(getKey(orderId, type));
    }

    /**
     * Returns "" when no text has ever been set, but null when the map exists and has no entry for
     * the key.
     */
    public String getBubbleTip(String key) {
        if (mInfoMap != null) {
            return mInfoMap.get(key);
        }
        return "";
    }

    public void clearBubbleTip() {
        if (mInfoMap != null) {
            mInfoMap.clear();
        }
    }

    public void addCarpoolBubble(String orderId, int type, CarpoolBubbleInfoWindow window) {
        if (mBubbleMap == null) {
            mBubbleMap = new HashMap<>();
        }
        mBubbleMap.put(getKey(orderId, type), window);
    }

    public void removeCarpoolBubble(String orderId, int type) {
        if (mBubbleMap != null) {
            mBubbleMap.remove(getKey(orderId, type));
        }
    }

    public void clearCarpoolBubble() {
        if (mBubbleMap != null) {
            mBubbleMap.clear();
        }
    }

    public CarpoolBubbleInfoWindow getCarpoolBubble(String orderId, int type) {
        return getCarpoolBubble(getKey(orderId, type));
    }

    public CarpoolBubbleInfoWindow getCarpoolBubble(String key) {
        if (mBubbleMap != null) {
            return mBubbleMap.get(key);
        }
        return null;
    }

    public boolean isCarpoolBubblesEmpty() {
        return CollectionUtil.isEmpty(mBubbleMap);
    }

    /**
     * Each map is nulled after clearing, so the getters return null, or "" for the bubble text,
     * until an add creates a new map.
     */
    public void destory() {
        if (mMarkerMap != null) {
            mMarkerMap.clear();
            mMarkerMap = null;
        }

        if (mOdPointMap != null) {
            mOdPointMap.clear();
            mOdPointMap = null;
        }

        if (mInfoMap != null) {
            mInfoMap.clear();
            mInfoMap = null;
        }

        if (mBubbleMap != null) {
            mBubbleMap.clear();
            mBubbleMap = null;
        }
    }
}
