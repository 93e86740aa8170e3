/*
 * Keeps one entry per floating id in a SparseArray, each holding a gesture-enabled flag, plus a
 * separately stored current id. add creates an entry only when the id is absent, and remove
 * deletes it. Gesture reads for unknown ids return false, and writes to them are ignored. setup
 * does not check its id against the map.
 */
package com.didi.rfusion.widget.floating;

import android.util.SparseArray;

import androidx.annotation.NonNull;

class RFFloatingController {
    private SparseArray<RFFloatingModel> mFloatingModelMap = new SparseArray<>();
    /**
     * Null until setup runs, so getCurFloatingId returns null before then.
     */
    private Integer mCurrentId;

    void setup(@NonNull int id) {
        mCurrentId = id;
    }

    void add(@NonNull int id) {
        // Skipping existing ids keeps a repeated add from resetting a disabled gesture flag back
        // to true.
        if (isFloatingExist(id)) return;

        mFloatingModelMap.put(id, new RFFloatingModel(true));
    }

    void remove(@NonNull int id) {
        if (!isFloatingExist(id)) return;

        mFloatingModelMap.remove(id);
    }

    void setGestureEnable(int id, boolean isGestureEnable) {
        RFFloatingModel floatingModel = getFloatingModel(id);
        if (null == floatingModel) return;

        floatingModel.isGestureEnable = isGestureEnable;
    }

    boolean isGestureEnable(int id) {
        RFFloatingModel floatingModel = getFloatingModel(id);
        // Ids never added, or already removed, read as disabled.
        return null != floatingModel && floatingModel.isGestureEnable;
    }

    Integer getCurFloatingId() {
        return mCurrentId;
    }

    private boolean isFloatingExist(int id) {
        return mFloatingModelMap.indexOfKey(id) >= 0;
    }

    private RFFloatingModel getFloatingModel(int id) {
        return mFloatingModelMap.get(id);
    }
}
