/*
 * Contract for a route line colored by traffic: it joins the line component, route search listener
 * and search callback contracts, and adds erasing from the route start and access to the drawn
 * Lines.
 */
package com.didi.map.global.component.line.traffic;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.map.global.component.line.LineCompParams;
import com.didi.map.global.component.line.component.ICompLineContract;
import com.didi.map.global.component.line.newcomponent.ILineRouteSearchContract;
import com.didi.map.global.component.line.data.RouteLineDatePresenter;

import java.util.List;

public interface ITrafficLine<T extends LineCompParams> extends ICompLineContract<T>, ILineRouteSearchContract, RouteLineDatePresenter.RouteSearchCallBack {
    /**
     * 擦除到指定点，以 newStartPoint 作为线的新起点
     *
     * @param index         擦除到的点下标
     * @param newStartPoint 新的起点
     */
    void erase(int index, LatLng newStartPoint);

    /**
     * 获取线
     *
     * @return 当前绘制的线
     */
    List<Line> getLines();

}
