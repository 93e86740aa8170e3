/*
 * Lets a map element report its tilt-dependent footprint and its on-screen bounding rectangle.
 */
package com.didi.map.outer.model;

import android.graphics.Rect;
import android.graphics.RectF;

public interface IMapElement {
  /**
   * 获取图元占地面积区域
   */
  RectF getPixel20Bound(float tiltRad);

  /**
   * 获取贴地图元的屏幕外接矩形
   */
  Rect getBound();
}
