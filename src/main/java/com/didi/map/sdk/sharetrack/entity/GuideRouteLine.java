/*
 * Manages one guide line on a map. It keeps the line style options and the currently drawn line
 * together. Each add replaces any earlier line. The visibility setter changes both the options and
 * the drawn line, and remove takes the line off the map.
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;

import java.util.List;

public class GuideRouteLine {
    private LineOptions mLineOptions;
    private Line mRouteLine;
    private Map mMap;

    public GuideRouteLine(Map map) {
        this.mMap = map;
        // Default style used when the caller supplies no options.
        mLineOptions = new LineOptions().color(0xff4254fb)
                .width(16.0).type(2);
    }

    public GuideRouteLine(Map map, LineOptions options) {
        this.mMap = map;
        mLineOptions = options;
    }

    /**
     * 设置引导线样式选项
     *
     * @param options 引导线选项
     */
    public void setLineOpt(LineOptions options) {
        mLineOptions = options;
    }

    /**
     * 添加引导线
     *
     * @param latLngList 经纬度数组
     * @return Line 引导线
     */
    public Line add(List<LatLng> latLngList) {
        // Removing first keeps at most one line from this object on the map. The same options
        // object is reused, so its points are overwritten on each add.
        if (mRouteLine != null) {
            remove();
        }
        mLineOptions.setPoints(latLngList);
        mRouteLine = mMap.addLine(mLineOptions);
        return mRouteLine;
    }

    /**
     * 设置引导线可视状态
     *
     * @param visible 是否可视，true显示，false不显示
     */
    public void setVisible(boolean visible) {
        // Updating the options as well means the next add draws with the same visibility.
        if (mLineOptions != null) {
            mLineOptions.visible(visible);
        }

        if (mRouteLine != null) {
            mRouteLine.setVisible(visible);
        }
    }

    /**
     * 引导线当前可视状态
     *
     * @return true为可见，false不可见
     */
    public boolean isVisible() {
        // If no line has been drawn yet, this reports not visible, whatever the options hold.
        if (mRouteLine == null) {
            return false;
        }
        return mRouteLine.isVisible();
    }

    /**
     * 移除覆盖物绘制区域
     */
    public void remove() {
        if (mMap != null && mRouteLine != null) {
            mMap.remove(mRouteLine);
            // Clearing the reference lets add and isVisible see that nothing is drawn.
            mRouteLine = null;
        }
    }


}
