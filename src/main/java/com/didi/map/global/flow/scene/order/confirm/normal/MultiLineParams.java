/*
 * Holds several candidate routes, the selected index, the colors, the line width in dp and a
 * selection callback for drawing multiple lines. Unless the caller overrides them, the selected
 * line is black, the others light gray, and the width is 3 dp.
 */
package com.didi.map.global.flow.scene.order.confirm.normal;

import android.graphics.Color;

import com.didi.common.map.model.LatLng;

import java.util.List;
import java.util.Locale;

public class MultiLineParams {
    public interface IMultiLineSelectCallback {
        void onLineSelected(int index);
    }

    public List<List<LatLng>> mAllRouteList;
    public int mSelectedIndex;
    public int mSelectedColor = Color.BLACK;
    public int mUnSelectedColor = Color.LTGRAY;
    public int mLineWidthDP = 3;
    public IMultiLineSelectCallback mCallback;

    @Override
    public String toString() {
        // Logs only the route count, which is 0 when the list is null, and whether a callback is
        // set, not the route points themselves.
        return String.format(Locale.getDefault(),
                "mAllRouteList size:%d, mSelectedIndex:%d, mSelectedColor:%d, " +
                        "mUnSelectedColor:%d, mLineWidthDP:%d, mCallback:%s",
                mAllRouteList == null ? 0 : mAllRouteList.size(),
                mSelectedIndex, mSelectedColor, mUnSelectedColor, mLineWidthDP,
                mCallback == null ? "Null" : "NonNull");
    }
}
