/*
 * Draws a searched route as a chain of map Lines, one per colored traffic piece, and erases it
 * from the start as progress moves along. After create and setConfigParam, start hands the params
 * to the presenter. Each usable search result arrives in onFinishToSearch, which takes the first
 * route's points and pieces, fills gaps with the default color in checkTrafficData and splits long
 * pieces in repackageTrafficData. It then draws the Lines at once, or after a growing single-color
 * extension animation. mIsDrawing stays true until initMultiLines finishes, and erase ignores
 * calls meanwhile. Each new result resets erase's forward-only progress fields, and destroy stops
 * the animation and removes the Lines.
 */
package com.didi.map.global.component.line.traffic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.global.component.line.LineCompParams;
import com.didi.map.global.component.line.component.ICompLineContract;
import com.didi.map.global.component.line.newcomponent.ILineRouteSearchContract;
import com.didi.map.global.component.line.data.RouteLineDatePresenter;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;

import java.util.ArrayList;
import java.util.List;

public class GoogleTrafficLine2 implements ITrafficLine<LineCompParams> {
    /**
     * Requested extension durations below this are raised to it, so the animation never runs
     * shorter than 500 ms.
     */
    private final static long DEFAULT_MIN_ANIMATION_DURATION = 500;
    private final static String TAG = "GoogleTrafficLine";
    /**
     * Width of the traffic Lines; setConfigParam replaces it only with a positive value.
     */
    private int mLineWidth = DEFAULT_LINE_WIDTH;
    /**
     * Color of the filler pieces checkTrafficData adds where no traffic piece covers the route;
     * setConfigParam replaces it only with a non-zero value.
     */
    private int mLineColor = DEFAULT_LINE_COLOR;
    /**
     * Number of route points in the last search result; erase drops indexes beyond mPointSize - 1,
     * and checkTrafficData clips pieces to that last index.
     */
    private int mPointSize = 0;
    /**
     * Holds the piece count right after repackaging, then initMultiLines sets it to the number of
     * Lines actually added; erase does nothing while it is below 1.
     */
    private int mLinesCount = 0;
    /**
     * Erase progress. These only move forward within one route, so erase() never goes back to a
     * piece it has already passed.
     */
    private int mCurrentItemIndex;
    /**
     * Index from which erase still removes passed Lines; Lines before it are already off the map.
     */
    private int mLastRmIndex = 0;
    /**
     * Last point index accepted by erase; smaller indexes are ignored, so progress cannot move
     * back.
     */
    private int mLastErasePointIndex = 0;
    private static final int DEFAULT_LINE_WIDTH = 10;
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#FFAF38");
    /**
     * Longest index span one Line covers after repackageTrafficData, apart from a remainder of
     * under 10 indexes that is merged into the last part.
     */
    private static final int DEFAULT_MAX_SEGMENT_SIZE = 30;
    /**
     * True from a new search result until initMultiLines has drawn the Lines, which includes the
     * whole extension animation; erase returns early while it is set.
     */
    private boolean mIsDrawing;

    private Map mMap;
    private Context mContext;
    private RouteLineDatePresenter lineDatePresenter;
    /**
     * Besides the route request, its lineColor, lineWidth and zIndex fields style the animation
     * Line, and it gives the extension duration.
     */
    private LineCompParams trafficLineParam;
    private RouteSearchListener routeSearchListener;

    /**
     * Traffic Lines in piece order; erase relies on index i holding the Line of piece i.
     */
    private List<Line> mLines = new ArrayList<>();

    private ICompLineContract.OnDrawLineListener mOnDrawLineListener;

    /**
     * Piece that held the last erased index; while later indexes stay in its half-open range
     * [fromIndex, toIndex), no search is needed.
     */
    private TrafficData mCurrentItem;

    /**
     * 路况分段及颜色，没有路况的部分用默认颜色补齐
     */
    private List<TrafficData> trafficData = new ArrayList<>();

    /**
     * 线上的点
     */
    private List<LatLng> linePoints = new ArrayList<>();

    /**
     * 是否有动画效果
     */
    private boolean isHasExtensionAnim = false;

    /**
     * 动画器
     */
    private ValueAnimator animator = null;

    /**
     * 单条单一颜色的线，用于延伸动画
     */
    private Line singleLine;

    @Override
    public void create(Context context, Map map) {
        this.mMap = map;
        mContext = context;
        // This object is passed as the presenter's route search callback, so results come back
        // through onFinishToSearch.
        lineDatePresenter = new RouteLineDatePresenter(context, RouteLineDatePresenter.LineDataMethod.ROUTE_PLAN, this);
    }


    @Override
    public void setConfigParam(LineCompParams lineParams) {
        if (lineParams != null) {
            trafficLineParam = lineParams;
            // These are replaced by the points and pieces of each search result in
            // onFinishToSearch.
            linePoints = this.trafficLineParam.getLinePoints();
            trafficData = this.trafficLineParam.getTrafficDatas();
            // Zero or negative widths and a color of 0 leave the current values, so 0 cannot be
            // chosen as a color here.
            if (this.trafficLineParam.getLineWidth() > 0) {
                mLineWidth = this.trafficLineParam.getLineWidth();
            }
            if (this.trafficLineParam.getLineColor() != 0) {
                mLineColor = this.trafficLineParam.getLineColor();
            }
            isHasExtensionAnim = trafficLineParam.isHasLineExtensionAnim();
        }
    }


    @Override
    public void start() {
        // Does nothing until create has built the presenter and setConfigParam has stored non-null
        // params.
        if (lineDatePresenter != null && trafficLineParam != null) {
            lineDatePresenter.start(trafficLineParam);
        }
    }

    @Override
    public void stop() {
        if (lineDatePresenter != null) {
            lineDatePresenter.stop();
        }
    }

    @Override
    public void onBeginToSearch() {

    }

    @Override
    public void onFinishToSearch(RoutePlanRes routePlanRes, String cityId) {
        // Only the first route geometry of the result is drawn.
        if (routePlanRes != null && !CollectionUtil.isEmpty(routePlanRes.routeGeos) && mMap != null) {
            if (mMap != null && lineDatePresenter != null) {
                linePoints = lineDatePresenter.getLatLngListFromDiffGeoPoints(routePlanRes.routeGeos.get(0));
                trafficData = lineDatePresenter.getTrafficData(routePlanRes);
                // Later bounds use this count: erase's index check and the last index
                // checkTrafficData clips to.
                mPointSize = linePoints.size();
            }

            if (mMap != null && !CollectionUtil.isEmpty(trafficData) && !CollectionUtil.isEmpty(linePoints)) {
                // Erase progress is reset for the new route, and mIsDrawing blocks erase until
                // initMultiLines clears it.
                mIsDrawing = true;
                mCurrentItem = null;
                mCurrentItemIndex = 0;
                mLastRmIndex = 0;
                mLastErasePointIndex = 0;
                // repackageTrafficData only splits pieces, so it must run on the ordered,
                // gap-filled list that checkTrafficData returns, and checkTrafficData needs
                // mPointSize set above.
                trafficData = checkTrafficData();
                trafficData = repackageTrafficData();
                // A first value only; initMultiLines replaces it with the number of Lines it
                // added.
                mLinesCount = trafficData.size();
                // With the animation on, the Lines and the draw-finished callback come from the
                // animator's end listener instead of from here.
                if (trafficLineParam != null && isHasExtensionAnim) { //开启动画
                    initExtensionAnim();
                } else {
                    initMultiLines();
                    if (mOnDrawLineListener != null) {
                        mOnDrawLineListener.onLineDrawFinished();
                    }
                }

                // The listener hears only of results that had both points and traffic pieces to
                // draw.
                if (routeSearchListener != null) {
                    routeSearchListener.onGetRouteResult(routePlanRes);
                }
            }
        }

    }

    /**
     * Trims the passed part of the route: segment is the index of the last passed point and latLng
     * the new start. The piece holding segment gets its Line reset to latLng plus the rest of its
     * points, and Lines of earlier pieces are removed. When no piece holds segment, the remaining
     * Lines are removed.
     */
    @Override
    public void erase(int segment, LatLng latLng) {
        if (latLng == null) return;
        if (segment < 0) return;
        // Indexes below the last accepted one are ignored, so erase never goes back.
        if (segment < mLastErasePointIndex) return;
        if (segment > mPointSize - 1) return;
        if (mLinesCount < 1) return;
        // While drawing, mLines may still be empty or being rebuilt, so erase waits.
        if (mIsDrawing) return;

        mLastErasePointIndex = segment;

        // The search runs only when the cached piece no longer holds segment, and it skips entries
        // before mCurrentItemIndex, so it only moves forward.
        if (mCurrentItem == null || segment < mCurrentItem.fromIndex || segment >= mCurrentItem.toIndex) {
            mCurrentItem = null;
            int i = 0;
            for (TrafficData data : trafficData) {
                if (i >= mCurrentItemIndex && segment >= data.fromIndex && segment < data.toIndex) {
                    mCurrentItem = data;
                    mCurrentItemIndex = i;
                    break;
                }
                i++;
            }
        }

        if (mCurrentItem != null) {
            if (mCurrentItemIndex > 0 && mCurrentItemIndex > mLastRmIndex) {
                for (int i = mLastRmIndex; i < mLinesCount && i < mCurrentItemIndex; i++) {
                    if (mMap != null && mLines != null) {
                        mMap.remove(mLines.get(i));
                    }
                    mLastRmIndex = i;
                }
            }

            // The current Line is redrawn from the given position. When the piece's toIndex lies
            // within the points, the route points after the index up to toIndex follow it.
            if (mCurrentItemIndex < mLinesCount) {
                // Piece and Line share an index because initMultiLines adds the Lines in piece
                // order.
                Line line = mLines.get(mCurrentItemIndex);
                List<LatLng> ppList = new ArrayList<>();
                ppList.add(latLng);
                // Example: piece 30 to 60 with segment 42 gives latLng followed by points 43 to
                // 60, so the Line still ends on the point where the next piece starts.
                if (linePoints.size() > mCurrentItem.toIndex) {
                    ppList.addAll(linePoints.subList(segment + 1, mCurrentItem.toIndex + 1));
                }

                line.setPoints(ppList);

            }
            return;
        }

        // Reached when no piece holds segment, for example when segment equals the last piece's
        // toIndex, since the lookup excludes toIndex. If the last piece was current, only its Line
        // goes; otherwise every Line from mLastRmIndex on is removed.
        if (mCurrentItemIndex == mLinesCount - 1) {
            if (mMap != null && mLines != null && mLines.size() > mCurrentItemIndex) {
                mMap.remove(mLines.get(mCurrentItemIndex));
            }
        } else {
            for (int i = mLastRmIndex; i < mLinesCount; i++) {
                if (mMap != null && mLines != null && mLines.size() > i) {
                    mMap.remove(mLines.get(i));
                }
            }
        }
    }

    @Override
    public List<Line> getLines() {
        // Returns the live list, so callers see Lines added or cleared later.
        return mLines == null ? new ArrayList<>() : mLines;
    }

    @Override
    public void onMapVisible(boolean isMapVisible) {

    }

    @Override
    public List<IMapElement> getBestViewElements() {
        List<IMapElement> elements = new ArrayList<>();
        if (mLines != null) {
            for (Line line : mLines) {
                if (line != null) {
                    elements.add(line);
                }
            }
        }
        return elements;
    }

    @Override
    public void setListener(ICompLineContract.OnDrawLineListener onDrawLineListener) {
        this.mOnDrawLineListener = onDrawLineListener;
    }

    @Override
    public void setLineRouteSearchListener(ILineRouteSearchContract.RouteSearchListener listener) {
        this.routeSearchListener = listener;
    }

    @Override
    public List<LatLng> getAllLinePoints() {
        return linePoints;
    }

    /**
     * Only the traffic Lines are affected; the single animation Line is not.
     */
    @Override
    public void setLineVisible(boolean isVisible) {
        for (Line line : mLines) {
            if (line != null) {
                line.setVisible(isVisible);
            }
        }
    }

    /**
     * Stops the animation first: its listeners are removed before cancel, so cancelling cannot run
     * the end listener and redraw Lines that are about to be removed.
     */
    @Override
    public void destroy() {
        //关闭动画并且销毁
        extensionAnimToggle(false);

        if (mMap != null && mLines != null) {
            for (Line line : mLines) {
                mMap.remove(line);
            }
            // The list is cleared only when a map is set.
            mLines.clear();
            mLinesCount = 0;
        }

        if (lineDatePresenter != null) {
            lineDatePresenter.destroy();
            lineDatePresenter = null;
        }

        if (singleLine != null) {
            singleLine.remove();
            singleLine = null;
        }

        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Reuses an existing animator; its old listeners are removed before cancel, so the earlier
     * run's end listener does not draw the Lines early.
     */
    private void initExtensionAnim() {
        if (trafficLineParam == null || mMap == null) return;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
        } else {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        // The duration is the larger of the requested value and 500 ms: 300 becomes 500, and 800
        // stays 800.
        animator.setDuration(trafficLineParam == null ? 0 : trafficLineParam.getLineExtensionAnimDuration() < DEFAULT_MIN_ANIMATION_DURATION ?
                DEFAULT_MIN_ANIMATION_DURATION : trafficLineParam.getLineExtensionAnimDuration());

        // Each frame shows the first size * rate points: 200 points at rate 0.25 give 50. At rate
        // 1, subLength equals the size and nothing is updated; the end listener draws the final
        // Lines.
        animator.addUpdateListener(animation -> {
            float rate = (float) animation.getAnimatedValue();
            if (linePoints != null) {
                int subLength = (int) (linePoints.size() * rate);
                if (linePoints.size() > subLength) {
                    initSingleLine(linePoints.subList(0, subLength));
                }
            }
        });

        // The end listener swaps the growing single Line for the traffic Lines, and initMultiLines
        // also clears mIsDrawing, so erase can resume.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //移除动画用的单线
                if (singleLine != null) {
                    singleLine.remove();
                    singleLine = null;
                }
                //绘制多色彩的线
                initMultiLines();
                //发送多色彩的线绘制完毕的消息
                if (mOnDrawLineListener != null) {
                    mOnDrawLineListener.onLineDrawFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Keeps erase blocked for the whole animation.
                mIsDrawing = true;
                if (mOnDrawLineListener != null) {
                    mOnDrawLineListener.onLineDrawStart();
                }
            }
        });
        extensionAnimToggle(true);
    }

    /**
     * Disabling also drops the animator, so the next initExtensionAnim builds a new one.
     */
    private void extensionAnimToggle(boolean isEnable) {
        if (animator != null) {
            if (isEnable) {
                animator.start();
            } else {
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }
        }
    }

    /**
     * The first frame creates the Line from the params' own lineColor and lineWidth fields, not
     * from mLineColor and mLineWidth; later frames only replace its points.
     */
    private void initSingleLine(List<LatLng> points) {
        if (singleLine == null && trafficLineParam != null) {
            LineOptions lineOp = new LineOptions();
            lineOp.color(trafficLineParam.lineColor);
            lineOp.width(trafficLineParam.lineWidth);
            lineOp.lineEndType(1);
            if (trafficLineParam.zIndex != 0) {
                lineOp.zIndex(trafficLineParam.zIndex);
            }
            lineOp.setPoints(points);
            singleLine = mMap.addLine(lineOp);
        } else {
            //动态更新线的点
            singleLine.setPoints(points);
        }
    }

    /**
     * Neighboring pieces share their boundary point, so the Lines join without gaps. A piece is
     * drawn only while its toIndex lies within the points.
     */
    private void initMultiLines() {
        // Old Lines are removed first, so this can run again for a new result.
        if (mMap != null) {
            for (Line old : mLines) {
                mMap.remove(old);
            }
        }
        mLines.clear();
        for (TrafficData data : trafficData) {
            if (linePoints != null && linePoints.size() > data.toIndex) {
                // subList excludes its end, so toIndex + 1 includes the boundary point: piece 30
                // to 60 yields 31 points and shares point 60 with the next piece.
                Line line = drawLine(linePoints.subList(data.fromIndex, data.toIndex + 1), data.color, mLineWidth);
                if (line != null) {
                    mLines.add(line);
                }
            }
        }
        // Lines the map did not return are left out of the count.
        mLinesCount = mLines.size();
        mIsDrawing = false;
    }

    private Line drawLine(List<LatLng> latLngs, int color, int width) {
        if (mMap != null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.color(color);
            lineOptions.width(width);
            lineOptions.setPoints(latLngs);
            lineOptions.lineEndType(0);
            return mMap.addLine(lineOptions);
        }
        return null;
    }

    /**
     * Walks the pieces in order, with start marking the end of the covered part; gaps become
     * filler pieces in mLineColor, and input pieces are changed in place. Example with 100 points
     * and pieces 10–40 and 40–120: filler 0–10 is added, then 10–40, then 40–120 clipped to 40–99.
     */
    private List<TrafficData> checkTrafficData() {
        List<TrafficData> d = new ArrayList<>();
        int start = 0;
        int end = mPointSize - 1;

        if (CollectionUtil.isEmpty(trafficData)) {
            TrafficData data = new TrafficData();
            data.fromIndex = start;
            data.toIndex = end;
            data.color = mLineColor;
            d.add(data);
            return d;
        }

        for (TrafficData data : trafficData) {
            if (data == null) {
                continue;
            }

            // Reversed ranges are swapped so that fromIndex is not above toIndex.
            if (data.toIndex < data.fromIndex) {
                int i = data.fromIndex;
                data.fromIndex = data.toIndex;
                data.toIndex = i;
            }

            // Drops pieces that end at or before the covered part, pieces of zero length, and
            // pieces that start at or after the last index.
            if (data.toIndex <= start || data.fromIndex == data.toIndex || data.fromIndex >= end) {
                //超出绘制范围或长度为零的数据
                continue;
            }
            if (data.toIndex > end) {
                data.toIndex = end;
            }

            if (data.fromIndex == start) {
                // 起点就是一段路况的起点
            } else if (data.fromIndex < start) {
                // 这段路况的起点在已处理范围之前，截到当前起点
                data.fromIndex = start;
                if (data.toIndex - data.fromIndex < 1) {
                    // 起点与终点太相近，直接忽略
                    continue;
                }
            } else {
                if (data.fromIndex - start < 1) {
                    // 起点太近，直接合并
                    data.fromIndex = start;
                } else {
                    // 这段路况之前，有一段普通路况需要填空
                    TrafficData t = new TrafficData();
                    t.fromIndex = start;
                    t.toIndex = data.fromIndex;
                    t.color = mLineColor;
                    d.add(t);
                    // The filler ends where this piece begins, so the piece is added right after
                    // it.
                    start = t.toIndex;
                }
            }
            if (data.toIndex - data.fromIndex < 1) {
                continue;
            }
            d.add(data);
            start = data.toIndex;
        }

        // A tail gap longer than one index gets a filler; a gap of exactly one is merged into the
        // last piece, so start 98 and end 99 set that piece's toIndex to 99.
        if (end > start) {
            if (end - start > 1) {
                TrafficData data = new TrafficData();
                data.fromIndex = start;
                data.toIndex = end;
                data.color = mLineColor;
                d.add(data);
            } else if (!d.isEmpty()) {
                d.get(d.size() - 1).toIndex = end;
            }
        }

        return d;
    }

    /**
     * 根据路况去拆分最大绘制段的范围
     *
     * @return List<TrafficData>
     */
    private List<TrafficData> repackageTrafficData() {
        List<TrafficData> d = new ArrayList<>();
        TrafficData data = null;

        for (TrafficData t : trafficData) {
            if (t == null) {
                continue;
            }
            int maxSegmentSize = DEFAULT_MAX_SEGMENT_SIZE;
            int rate = t.toIndex - t.fromIndex;// 这段路况内点的跨度
            if (rate > maxSegmentSize) {
                int count = rate / maxSegmentSize; // 取这个点跨度，能分配出多少个标准的最大段
                int secondCount = rate % maxSegmentSize; // 除余的数量
                // s ends up at the end of the last full part, where a separate remainder part
                // starts.
                int s = t.toIndex;
                for (int i = 0; i < count; i++) { // 拆分大段
                    data = new TrafficData();
                    data.fromIndex = t.fromIndex + i * maxSegmentSize;
                    data.toIndex = data.fromIndex + maxSegmentSize;
                    data.color = t.color;
                    d.add(data);
                    s = data.toIndex;
                }
                if (secondCount > 0) { // 如果除余部分大于0
                    if (secondCount < 10) { // 如果除余部分，不足一个新段
                        // 直接拼到原来的段上
                        data.toIndex += secondCount;
                    } else {
                        data = new TrafficData();
                        data.fromIndex = s;
                        data.toIndex = data.fromIndex + secondCount;
                        data.color = t.color;
                        d.add(data);
                    }
                }
            } else {
                // Pieces of 30 or fewer indexes are kept as the same object.
                d.add(t);
            }
        }

        return d;

    }

    private List<TrafficData> getTrafficDatas(List<LatLng> points) {
        List<TrafficData> d = new ArrayList<>();
        TrafficData data = null;
        int count = 0;

        for (int i = 0, len = points.size(); i < len; i = i + 50) {
            data = new TrafficData();
            data.color = Color.parseColor("#0000FF");
            data.fromIndex = i;
            data.toIndex = i + 50;
            switch (count % 4) {
                case 1:
                    data.color = Color.parseColor("#00FF00");
                    break;
                case 2:
                    data.color = Color.parseColor("#000000");
                    break;
                case 3:
                    data.color = Color.parseColor("#FFC0CB");
                    break;
                default:
                    data.color = Color.parseColor("#0000FF");
                    break;
            }
            count++;
            d.add(data);
        }
        return d;
    }
}
