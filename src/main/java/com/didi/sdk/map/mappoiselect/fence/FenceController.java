/*
 * Draws, updates and removes map overlays for a fence area, for no-stop zones and their icons, and
 * for a two-point route line, and tests points against those polygons. The fence and no-stop
 * drawing methods return early when there is no map or when the drawFence flag read at
 * construction is false. Fence data comes either from arguments or from the DepartureLocationStore
 * singleton: the current fence, the around-fence list, the geo-fence tags and the revert POI. Map
 * elements are grouped under string tags, so a group can be removed later or read back;
 * isInNoStopZone and noStopZoneZoomChanged test the camera target against the first polygon in the
 * no-stop group. Bubbles are created and removed through the DepartureController passed in, and
 * mZoneInfo, stored by showNoStopZone, is what showNoStopZoneBubble and checkShowBubble read.
 */
package com.didi.sdk.map.mappoiselect.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.MapUtils;
import com.didi.common.map.util.PolygonUtil;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.AroundFenceInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责划区域和禁停区
 */
public class FenceController {

	private static final String TAG = "FenceController";

	/**
	 * Map taken from the model; it may be null, and many methods return early in that case.
	 */
	private Map mMap;
	private Context context;
	/**
	 * Created on the first addLine call and updated in place after that; removeLine removes it and
	 * sets it back to null, so the next addLine builds a new one.
	 */
	private Line line;
	/**
	 * Fixed at construction; when false, the drawing methods do nothing, but the removal, line and
	 * point-test methods still run.
	 */
	private boolean drawFence = false;
	/**
	 * No-stop zone last passed to showNoStopZone; removeNoStopZone sets it back to null.
	 */
	private FenceInfo mZoneInfo;

	/**
	 * Below this zoom level, no-stop icons are neither added nor shown, and noStopZoneZoomChanged
	 * removes the bubble.
	 */
	private static final int NO_STOP_ZOOM_LEVEL = 16;

	/**
	 * Copies the context, map and fence flag once, so later changes in the model are not seen
	 * here.
	 */
	public FenceController(IDepartureParamModel model) {
		this.context = model.getContext();
		this.mMap = model.getMap();
		this.drawFence = model.getIsNeedFence();
	}

	/**
	 * Groups the single fence polygon; each redraw empties this group before adding, so at most
	 * one polygon stays under it.
	 */
	private static final String FENCE_POLYGON_TAG = "fence_polygon_tag";

	/**
	 * Polygon group for no-stop zones; it is also read back to find the polygon that the camera is
	 * tested against.
	 */
	private static final String NO_STOP_FENCE_TAG = "no_stop_fence_tag";
	private static final String NO_STOP_TAG = "no_stop_tag";


	/**
	 * Does nothing without a map or when fence drawing was disabled at construction. A null
	 * fenceInfo, drawFence 0, an empty fenceId or an empty polygon clears the fence instead.
	 */
	public void fenceDrawOrRemove(FenceInfo fenceInfo) {
		if (null == mMap) {
			return;
		}
		if ( !drawFence ) {
			return;
		}
		if (null == fenceInfo || 0 == fenceInfo.drawFence || TextUtils.isEmpty(fenceInfo.fenceId)
				|| CollectionUtil.isEmpty(fenceInfo.polygon)) {
			mMap.removeElementGroupByTag(FENCE_POLYGON_TAG);
			return;
		}
		PolygonOptions polygonOpt = new PolygonOptions();
		for (FenceLatLng latLng : fenceInfo.polygon) {
			polygonOpt.add(new LatLng(latLng.lat, latLng.lng));
		}
		// Fill alpha here is 0x4C, against 0x33 in showFence; the stroke colour and width are the
		// same in both.
		polygonOpt.fillColor(0x4C8BE0D2).strokeColor(0xFF00D0AD).strokeWidth(2f);
		mMap.removeElementGroupByTag(FENCE_POLYGON_TAG);
		mMap.addPolygon(FENCE_POLYGON_TAG, polygonOpt);
	}

	/**
	 * 判断是否在区域中
	 */
	public boolean positionIsInFence(FenceInfo fenceInfo, LatLng point) {
		// fenceInfo must be non-null, because its polygon is read before any null check; an empty
		// polygon or a missing map gives false without testing.
		if (CollectionUtil.isEmpty(fenceInfo.polygon) || null == mMap) {
			return false;
		}
		List<LatLng> points = new ArrayList<>(fenceInfo.polygon.size());
		for (FenceLatLng latLng : fenceInfo.polygon) {
			points.add(new LatLng(latLng.lat, latLng.lng));
		}
		// Vertices keep their order, and PolygonUtil decides whether the point lies inside.
		return PolygonUtil.contains(mMap, points, point);
	}

	/**
	 * 只画一个区域，先移除已有的再画
	 */
	public void showFence() {
		if ( null == mMap) {
			return;
		}
		if ( !drawFence ) {
			return;
		}
		// Reads the fence from the shared store. Unlike fenceDrawOrRemove, it does not need a
		// fenceId, and drawFence 0 or an empty polygon leaves any existing polygon in place.
		FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
		if (null == fenceInfo || 0 == fenceInfo.drawFence || CollectionUtil.isEmpty(fenceInfo.polygon)) {
			return;
		}
		PolygonOptions polygonOpt = new PolygonOptions();
		for (FenceLatLng latLng : fenceInfo.polygon) {
			polygonOpt.add(new LatLng(latLng.lat, latLng.lng));
		}
		polygonOpt.fillColor(0x338BE0D2).strokeColor(0xFF00D0AD).strokeWidth(2f);
		mMap.removeElementGroupByTag(FENCE_POLYGON_TAG);
		mMap.addPolygon(FENCE_POLYGON_TAG, polygonOpt);
	}

	public void removeFence() {
		if (mMap != null) {
			mMap.removeElementGroupByTag(FENCE_POLYGON_TAG);
		}
	}

	// 找出距离给定点最近的推荐点
	public RpcPoi findTargetRecommend(LatLng point, List<RpcPoi> recommandPoints) {
		// Returns null for an empty list or when no entry has base_info; because the test is min
		// >= temp, a tie goes to the later entry, e.g. two points both 50 m away return the second
		// one.
		RpcPoi target = null;
		if (!CollectionUtil.isEmpty(recommandPoints)) {
			double min = Double.MAX_VALUE;
			for (RpcPoi recommendPoint : recommandPoints) {
				if (null != recommendPoint.base_info) {
					// getDistance takes longitude before latitude for each of the two points.
					double temp = LatLngUtil.getDistance(recommendPoint.base_info.lng, recommendPoint.base_info.lat, point.longitude, point.latitude);
					if (min >= temp) {
						min = temp;
						target = recommendPoint;
					}
				}
			}
		}
		return target;
	}

	/**
	 * 添加轨迹线
	 */
	public void addLine(LatLng startPoint, final LatLng departure) {
		if (null == mMap) {
			return;
		}
		// The line always holds exactly two points, start first, then departure.
		List<LatLng> pointList = new ArrayList<>();
		pointList.add(startPoint);
		pointList.add(departure);

		// The first call draws at a fixed 2dp width without measuring the distance; only later
		// calls adjust the width.
		if (null == line) {
			LineOptions options = new LineOptions();
			options.type(4);
			options.color(Color.parseColor("#3CBCA3"));
			options.add(pointList);
			options.width(dip2px(context, 2));

			line = mMap.addLine(options);
		} else {
			// 距离在80米到120米之间时线宽从2.0过渡到0.5
			double distance = LatLngUtil.getDistance(startPoint.longitude, startPoint.latitude, departure.longitude, departure.latitude);
			float width;
			if (distance > 120) {
				width = 0.5f;
			} else if (distance < 80){
				width = 2.0f;
			} else {
				// Linear between the two bounds, e.g. at 100 m the width is 2.0 - 20 * 1.5 / 40 =
				// 1.25, and at 120 m it reaches 0.5.
				width = 2.0f - (float) ((distance - 80) * 1.5 / 40);
			}
			line.setWidth(dip2px(context, width));
			line.setPoints(pointList);
		}
	}

	public void removeLine() {
		if (null != line) {
			if (null != mMap) {
				mMap.remove(line);
			}
			// Reset even when the map is null, so a later addLine does not update a line that is
			// no longer drawn.
			line = null;
		}
	}

	/**
	 * Multiplies dp by the display density and adds 0.5 before truncating, which rounds positive
	 * values to the nearest pixel, e.g. 1.25dp at density 3.0 gives (int) 4.25 = 4.
	 */
	private int dip2px(Context context, float dpValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}

	public static boolean isFenceMustAbsorb() {
		// Static, so it reads the store's current fence rather than any state of this instance.
		FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
		if (null != fenceInfo && 2 == fenceInfo.infenceAbsorb && !TextUtils.isEmpty(fenceInfo.fenceId)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否在区域中
	 */
	public static boolean isinFenceCondition() {
		FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
		// Only a non-empty fenceId is checked here; the polygon itself is not looked at.
		if (null != fenceInfo && !TextUtils.isEmpty(fenceInfo.fenceId)) {
			return true;
		}
		return false;
	}

	private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18.0f;
	private static final float MIN_ZOOM_LEVEL_IN_FENCE = 14.0f;

	/**
	 * 在区域中时，计算能展示区域和给定点的缩放级别，不在区域中返回-1
	 */
	public static float getBestLevelInFenceController(Map map, LatLng marker, Padding mapPadding) {
		// Returns -1 when there is no fence id, and again below when the stored polygon is empty.
		if (!isinFenceCondition()) {
			return -1.0f;
		}
		// A null padding becomes a default Padding, so its four fields can be read below.
		if (mapPadding == null) {
			mapPadding = new Padding();
		}
		FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
		if (CollectionUtil.isEmpty(fenceInfo.polygon)) {
			return -1.0f;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (FenceLatLng latLng : fenceInfo.polygon) {
			builder.include(new LatLng(latLng.lat, latLng.lng));
		}
		// MapUtils.recalculateBounds gets both the fence bounds and the marker, so the resulting
		// span covers the area and the given point.
		LatLngBounds fenceBounds = MapUtils.recalculateBounds(builder.build(), marker);
		// northEast holds the north latitude with the west longitude, and southEast the south
		// latitude with the east longitude, so the two are opposite corners of the bounds.
		LatLng northEast = new LatLng(fenceBounds.northeast.latitude, fenceBounds.southwest.longitude);
		LatLng southEast = new LatLng(fenceBounds.southwest.latitude, fenceBounds.northeast.longitude);
		
		float zoom = map.calculateZoomToSpanLevel(mapPadding.left, mapPadding.right, mapPadding.top, mapPadding.bottom, northEast, southEast);
		// Positive levels below 14 are raised to 14 and levels above 18 are cut to 18, while zero
		// or negative values pass through, e.g. 12.3 becomes 14, 19.5 becomes 18 and 16 stays.
		if (zoom > 0 && zoom < MIN_ZOOM_LEVEL_IN_FENCE) {
			zoom = MIN_ZOOM_LEVEL_IN_FENCE;
		} else if (zoom > MAX_ZOOM_LEVEL_IN_FENCE) {
			zoom = MAX_ZOOM_LEVEL_IN_FENCE;
		}
		return zoom;
	}

	/**
	 * 移除禁停区域
	 */
	public void removeNoStopZone(DepartureController addressInteractor) {
		// Clearing the zone first means later bubble calls find nothing to show; the bubble is
		// removed even without a map, so addressInteractor must be non-null.
		mZoneInfo = null;
		addressInteractor.removeDepartureBubble();
		if (null != mMap) {
			mMap.removeElementGroupByTag(NO_STOP_FENCE_TAG);
			mMap.removeElementGroupByTag(NO_STOP_TAG);
		}
	}

	public void showAroundFenceList() {
		if (null == mMap) {
			return;
		}
		if ( !drawFence ) {
			return;
		}
		// Polygons and icons are added without clearing the no-stop groups first; removeNoStopZone
		// is what empties both groups.
		List<AroundFenceInfo> mAroundFenceLists = DepartureLocationStore.getInstance().getAroundFenceList();
		if ( null == mAroundFenceLists || mAroundFenceLists.isEmpty() ) {
			return ;
		}

		for (AroundFenceInfo info : mAroundFenceLists) {
			// A fence with no vertices is skipped completely, including its icon.
			if ( null == info.polygon || info.polygon.isEmpty() ) {
				continue;
			}
			PolygonOptions polygonOpt = new PolygonOptions();
			for (FenceLatLng latLng : info.polygon) {
				polygonOpt.add(new LatLng(latLng.lat, latLng.lng));
			}
			polygonOpt.setPolygonPatternType(1);//1代表虚线
			// Dash and gap are 10dp each, converted to pixels with the map's context.
			polygonOpt.setDashLengthPx(DimenUtil.dip2px(mMap.getContext(), 10f));
			polygonOpt.setGapLengthPx(DimenUtil.dip2px(mMap.getContext(), 10f));
			polygonOpt.fillColor(0x4DFF525D).strokeColor(0xFFFF525D).strokeWidth(DimenUtil.dip2px(mMap.getContext(), 2f));
			mMap.addPolygon(NO_STOP_FENCE_TAG, polygonOpt);
			// The icon goes through showNoStopIcon, so it is skipped while zoom is below 16.
			showNoStopIcon(new LatLng(info.noParkingLat, info.noParkingLng));
		}
	}

	/**
	 * 显示禁停区域
	 */
	public void showNoStopZone(DepartureController departureController, FenceInfo zoneInfo) {
		if (null == mMap) {
			return;
		}
		if ( !drawFence ) {
			return;
		}
		// The zone is stored before the null check, so passing null also clears the stored zone
		// and draws nothing.
		mZoneInfo = zoneInfo;
		if (null == mZoneInfo) {
			return;
		}
		// 显示区域提示泡泡
		showNoStopZoneBubble(departureController);

		// 显示区域
		if ( null != zoneInfo.polygon && !zoneInfo.polygon.isEmpty() ) {
			PolygonOptions polygonOpt = new PolygonOptions();
			for (FenceLatLng latLng : zoneInfo.polygon) {
				polygonOpt.add(new LatLng(latLng.lat, latLng.lng));
			}
			polygonOpt.setPolygonPatternType(1);//1代表虚线
			polygonOpt.setDashLengthPx(DimenUtil.dip2px(mMap.getContext(), 10f));
			polygonOpt.setGapLengthPx(DimenUtil.dip2px(mMap.getContext(), 10f));
			polygonOpt.fillColor(0x4DFF525D).strokeColor(0xFFFF525D).strokeWidth(DimenUtil.dip2px(mMap.getContext(), 2f));
			mMap.addPolygon(NO_STOP_FENCE_TAG, polygonOpt);
		}
		// The icon is placed at noParkingLat/noParkingLng even when the zone has no polygon.
		showNoStopIcon(new LatLng(zoneInfo.noParkingLat, zoneInfo.noParkingLng));
	}

	private void showNoStopIcon(LatLng latLng) {
		if (null == mMap) {
			return ;
		}
		if ( !drawFence ) {
			return;
		}
		// An icon skipped here is created later by ifShowNoStopIconsWhenZoomChanged if the icon
		// group is still empty once zoom reaches 16.
		if (mMap.getCameraPosition().zoom < NO_STOP_ZOOM_LEVEL) {
			return;
		}
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.anchor(0.5f, 0.5f);
		markerOption.icon(BitmapDescriptorFactory.fromResource(mMap.getContext(), R.drawable.fence_marker_icon));
		// Each call adds one more marker under NO_STOP_TAG; this method never removes earlier
		// markers.
		mMap.addMarker(NO_STOP_TAG, markerOption);
	}

	/**
	 * 显示禁停区文案浮层
	 */
	public void showNoStopZoneBubble(DepartureController departureController) {
		if (null == departureController) {
			return;
		}
		// With no zone or an empty description, nothing happens and any bubble already shown
		// stays.
		if (null == mZoneInfo || TextUtils.isEmpty(mZoneInfo.fenceBubbleDesc)) {
			return;
		}
		// The controller creates the bubble; a null result is ignored.
		SingleDepartureBubble mNoStopBubble = departureController.createDepartureBubble(SingleDepartureBubble.class);
		if (null != mNoStopBubble) {
			mNoStopBubble.setText(mZoneInfo.fenceBubbleDesc).show();
		}
	}

	/**
	 * 禁停区移动逻辑判断
	 */
	public boolean isInNoStopZone(DepartureController departureController, LatLng latLng, int what) {
		ArrayList<String> geoFenceTags = DepartureLocationStore.getInstance().getGeoFenceTags();
		boolean isInZone = false;
		// Containment is tested only when a map exists and the store's geo-fence tags include
		// "forbidden_area".
		if (null != geoFenceTags && !geoFenceTags.isEmpty() && null != mMap && geoFenceTags.contains("forbidden_area")) {
			ArrayList<IMapElement> mapElements = mMap.getElementGroup(NO_STOP_FENCE_TAG);
			if (null != mapElements && !mapElements.isEmpty()) {
				// Only the first element in the no-stop group is checked, and only if it is a
				// Polygon.
				IMapElement iMapElement = mapElements.get(0);
				if (iMapElement instanceof Polygon) {
					Polygon polygon = (Polygon) iMapElement;
					List<LatLng> latLngList = new ArrayList<>();
					List<LatLng> pointList = polygon.getBounderPoints();
					for (LatLng point : pointList) {
						latLngList.add(new LatLng(point.latitude, point.longitude));
					}
					CameraPosition position = mMap.getCameraPosition();
					// The point tested is the current camera target.
					if (PolygonUtil.contains(mMap, latLngList, new LatLng(position.target.latitude, position.target.longitude))) {
						isInZone = true;
					}
				}
			}
		}
		if (isInZone) {
			// 移动到禁停区中时展示文案浮层
			RpcPoi revertPoi = DepartureLocationStore.getInstance().getRevertPoi();
			// Inside a zone, the result stays true only when the store holds a revert POI; without
			// one it falls to false and the bubble is removed.
			if (null == revertPoi) {
				isInZone = false;
			} else {
				// Order: cancel the controller's pending task, set the departure marker to normal,
				// show the bubble, then publish the camera target.
				departureController.cancelTask();
				if (null != departureController.getHpDepartureMarker()) {
					departureController.getHpDepartureMarker().setNormal();
				}
				showNoStopZoneBubble(departureController);
				CameraPosition position = mMap.getCameraPosition();
				LatLng target = new LatLng(position.target.latitude, position.target.longitude);
				// The store's revert POI is changed in place to the camera target, so base_info
				// must be non-null, and is then sent out as the new departure address in the
				// current language.
				revertPoi.base_info.lat = position.target.latitude;
				revertPoi.base_info.lng = position.target.longitude;
				DepartureLocationStore.getInstance().notifyDepartureAddressChanged(revertPoi, false, target, what, true, LocaleCodeHolder.getInstance().getCurrentLang());
				isInZone = true;
			}
		}
		if (!isInZone) {
			// Reached for every not-in-zone result, including missing tags, a missing polygon or a
			// missing revert POI.
			departureController.removeDepartureBubble();
		}
		return isInZone;
	}

	public void noStopZoneZoomChanged(DepartureController departureController) {
		if (null == mMap) {
			return;
		}
		DLog.d(TAG, "sfs noStopZoneZoomChange() zoom:" + mMap.getCameraPosition().zoom);
		// Below NO_STOP_ZOOM_LEVEL the bubble is hidden whatever the position.
		if (mMap.getCameraPosition().zoom < NO_STOP_ZOOM_LEVEL) {
			departureController.removeDepartureBubble();
		} else {
			ArrayList<String> geoFenceTags = DepartureLocationStore.getInstance().getGeoFenceTags();
			boolean isInZone = false;
			if (null != geoFenceTags && !geoFenceTags.isEmpty() && null != mMap && geoFenceTags.contains("forbidden_area")) {
				ArrayList<IMapElement> mapElements = mMap.getElementGroup(NO_STOP_FENCE_TAG);
				if (null != mapElements && !mapElements.isEmpty()) {
					IMapElement iMapElement = mapElements.get(0);
					if (iMapElement instanceof Polygon) {
						Polygon polygon = (Polygon) iMapElement;
						List<LatLng> latLngList = new ArrayList<>();
						List<LatLng> pointList = polygon.getBounderPoints();
						for (LatLng point : pointList) {
							latLngList.add(new LatLng(point.latitude, point.longitude));
						}
						CameraPosition position = mMap.getCameraPosition();
						if (PolygonUtil.contains(mMap, latLngList, new LatLng(position.target.latitude, position.target.longitude))) {
							isInZone = true;
						}
					}
				}
			}
			if (isInZone) {
				showNoStopZoneBubble(departureController);
			}
		}
		// Called for every zoom level, after the bubble handling, to bring icon visibility in line
		// with the new zoom.
		ifShowNoStopIconsWhenZoomChanged();
	}

	private void ifShowNoStopIconsWhenZoomChanged() {
		if ( null == mMap ){
			return ;
		}
		if ( !drawFence ) {
			return;
		}
		ArrayList<IMapElement> elementGroup = mMap.getElementGroup(NO_STOP_TAG);
		// With no icons yet and zoom at least 16, icons are created from the around-fence list;
		// otherwise the existing icons are shown or hidden below.
		if (null == elementGroup || elementGroup.isEmpty()) {
			if (mMap.getCameraPosition().zoom < NO_STOP_ZOOM_LEVEL) {
				return;
			}
			List<AroundFenceInfo> mAroundFenceLists = DepartureLocationStore.getInstance().getAroundFenceList();
			if ( null == mAroundFenceLists || mAroundFenceLists.isEmpty() ) {
				return ;
			}
			for (AroundFenceInfo info : mAroundFenceLists) {
				if ( null == info || null == info.polygon || info.polygon.isEmpty() ) {
					continue;
				}
				showNoStopIcon(new LatLng(info.noParkingLat, info.noParkingLng));
			}
			return;
		}
		for (IMapElement icon : elementGroup) {
			// e.g. zoom 15.5 hides every icon and zoom 16.0 shows them; visibility is only set
			// when it differs.
			if (mMap.getCameraPosition().zoom < NO_STOP_ZOOM_LEVEL) {
				if (icon.isVisible()) {
					icon.setVisible(false);
				}
			} else {
				if (!icon.isVisible()) {
					icon.setVisible(true);
				}
			}
		}
	}

	/**
	 * 删除list中在禁停区内的地点
	 */
	public void filterInNoStopZonePoi(ArrayList<RpcPoi> aroundPointsList, FenceInfo info) {
		if (aroundPointsList == null || aroundPointsList.isEmpty()) {
			return;
		}
		// A null info leaves the list unchanged.
		if (info != null && !aroundPointsList.isEmpty()) {
			// Each POI needs base_info.
			if (CollectionUtil.isEmpty(info.polygon)) {
				return;
			}
			List<LatLng> latLngs = new ArrayList<>();
			for (FenceLatLng latLng : info.polygon) {
				latLngs.add(new LatLng(latLng.lat, latLng.lng));
			}
			// The list is changed in place; after removing index i, the next element moves into i,
			// and i-- makes the loop test that slot again instead of skipping it.
			for (int i = 0; i < aroundPointsList.size(); i++) {
				if (PolygonUtil.contains(mMap, latLngs, new LatLng(aroundPointsList.get(i).base_info.lat, aroundPointsList.get(i).base_info.lng))) {
					aroundPointsList.remove(i);
					i--;
				}
			}
		}
	}

	public void checkShowBubble(DepartureController departureController) {
		// Only removes the bubble when the camera target is outside the stored zone; it never
		// shows one.
		if (null == mZoneInfo) {
			return;
		}
		if (null == mMap) {
			return;
		}
		List<LatLng> latLngList = new ArrayList<>();
		// A null polygon leaves the vertex list empty for the test.
		if (null != mZoneInfo.polygon) {
			for (FenceLatLng point : mZoneInfo.polygon) {
				latLngList.add(new LatLng(point.lat, point.lng));
			}
		}
		CameraPosition position = mMap.getCameraPosition();
		if (!PolygonUtil.contains(mMap, latLngList, new LatLng(position.target.latitude, position.target.longitude))) {
			departureController.removeDepartureBubble();
		}
	}
}
