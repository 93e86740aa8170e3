/*
 * Draws one recommended departure point on the map as a marker whose icon is a picture plus an
 * optional name, rendered from a view to a bitmap and placed left or right of the point by
 * `direction`. showMarker projects the coordinate to screen space and either builds the marker or
 * only moves it. setDirection rebuilds it at once, while handler only records a new side for a
 * later apply to redraw. getX, getY, getWidth and getHeight expose the icon's screen box through
 * Square, and compareTo orders markers by x. Clicks fire the listener and tracking, showInfoWindow
 * and removeInfoWindow swap the icon and manage the bottom bubble, and sensing circles follow the
 * showCircles flag whenever the marker is added.
 */
package com.didi.sdk.map.mappoiselect.recommend.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.listener.OnMarkerClickListener;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.DLog;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.extra.ReCommendPointStyle;
import com.didi.sdk.map.mappoiselect.recommend.util.RecommendMarkerTextRules;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.ApolloUtils;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.map.mappoiselect.util.RpcPoiCheckUtil;
import com.didi.sdk.map.mappoiselect.util.StationOptimizeParamResolver;
import com.didi.sdk.map.mappoiselect.util.ZIndexUtil;
import com.sdk.poibase.model.RpcPoi;
import com.quavaro.R;

public class RecommendDepartureMarker implements OnMarkerClickListener, Square {

    /**
     * Tag for the DLog messages written when no picture is set or a view fails to render.
     */
    private static final String TAG = RecommendDepartureMarker.class.getSimpleName();

    public static final String PARKING_VIOLATION = "parking_violation"; // 禁停区
    /**
     * hasStopProperty matches only this value and the area value below, with an exact,
     * case-sensitive comparison.
     */
    public static final String PARKING_VIOLATION_POINT = "point_parking_violation"; // 点禁停
    public static final String PARKING_VIOLATION_AREA = "area_parking_violation"; // 区域禁停



    private IDepartureParamModel businessContext;
    protected Marker markerWrapper;
    private Context context;

    private RpcPoi address;
    private String addressName;
    private OnRDMarkClickListener rdMarkClickListener;
    private LatLng latlng;
    private final float BASE_MARGIN_LEFT = 4;
    /**
     * Screen pixel position of latlng, set by showMarker and updateScreenLocation; getX and getY
     * return 0 while it is null.
     */
    private PointF screenLocation = null;
    /**
     * Pixel size of the icon bitmap rendered last, rewritten by addMarker and getSelectedView and
     * reported through getWidth and getHeight.
     */
    private float width = 0;
    private float height = 0;
    private float density;
    /**
     * A direction of 0 lays the icon out to the left of the point and any other value to the
     * right. prevDirection holds the side last drawn, so apply can skip a rebuild.
     */
    private int direction, prevDirection;
    private Map map;
    private boolean clickEnable = true;
    /**
     * Share of the icon width from its anchored edge to the picture's center. It is only
     * recomputed when a picture exists, so a render without one reuses the previous value.
     */
    private float marginPercent = 0;
    /**
     * Selected state that setDirection and apply pass to addMarker when they rebuild the marker.
     */
    private boolean mInCenter;
    private boolean showCircles = false;
    /**
     * Circles shown by showCircles; removeCircles hides them and clears this field.
     */
    private DepartureSensingCircles mCircles;


    /**
     * Uses the application context for inflation and resources. Both sides start at 1 (right), so
     * no rebuild is pending after construction.
     */
    public RecommendDepartureMarker(IDepartureParamModel businessContext) {
        this.businessContext = businessContext;
        this.context = businessContext.getContext().getApplicationContext();
        this.map = businessContext.getMap();
        direction = 1;
        prevDirection = 1;
        density = context.getResources().getDisplayMetrics().density;

    }

    public void showMarker(boolean isInCenterPoint, double latitude, double longitude) {
        showMarker(isInCenterPoint, new LatLng(latitude, longitude));
    }

    /**
     * If the map or its projection is missing, screenLocation keeps its previous value, or becomes
     * (0,0) on the first call. An existing marker is only moved, not redrawn, so isInCenterPoint
     * matters only when the marker is first created.
     */
    public void showMarker(boolean isInCenterPoint, LatLng latLng) {
        latlng = latLng;

        if (map != null && map.getProjection() != null) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
        if (screenLocation == null) {
            screenLocation = new PointF();
        }

        if (markerWrapper == null) {
            addMarker(isInCenterPoint);
        } else {
            markerWrapper.setPosition(latlng);
        }

        // From here on, apply sees no pending side change until handler sets a different
        // direction.
        prevDirection = direction;
        // Tracking fires on every call, including calls that only move an existing marker.
        DepartureTrack.trackShowRecommend(getAddress());
    }

    /**
     * Recomputes the pixel position after the camera moves; it needs map and its projection to be
     * non-null.
     */
    public void updateScreenLocation() {
        if (null != latlng) {
            screenLocation = map.getProjection().toScreenLocation(latlng);
        }
    }

    public void showCircles(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        // Any earlier set is hidden first, so at most one set of circles is held in mCircles.
        removeCircles();
        mCircles = new DepartureSensingCircles(context, businessContext);
        mCircles.show(latLng);
    }

    public void showTransientCircles() {
        if (latlng == null) {
            return;
        }
        // These circles are not stored in mCircles, so removeCircles and removeMarker do not touch
        // them.
        DepartureSensingCircles circles = new DepartureSensingCircles(context, businessContext, R.color.mappoiselect_departure_sensing_circle, DepartureSensingCircles.TIME_TRANSIEN_PERIOD, 48);
        circles.showTransientCircles(latlng);
    }

    public void removeCircles() {
        if (mCircles != null) {
            if (mCircles.isShow()) {
                mCircles.hide();
            }
        }
        // The reference is dropped even when the circles were already hidden.
        mCircles = null;
    }

    public OnRDMarkClickListener getRdMarkClickListener() {
        return rdMarkClickListener;
    }

    public void setRdMarkClickListener(OnRDMarkClickListener rdMarkClickListener) {
        this.rdMarkClickListener = rdMarkClickListener;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public void setDirection(int direction) {
        if (this.direction == direction)
            return;

        this.direction = direction;
        removeMarker();
        addMarker(mInCenter);
    }

    public Marker getMarkerWrapper() {
        return markerWrapper;
    }

    /**
     * Uses the map from businessContext rather than the cached field. It also unregisters this
     * click listener and removes the circles.
     */
    public void removeMarker() {
        if (markerWrapper != null) {
            if (businessContext != null && businessContext.getMap() != null) {
                businessContext.getMap().remove(markerWrapper);
                businessContext.getMap().removeOnMarkerClickListener(this);
            }
            markerWrapper = null;
        }

        removeCircles();
    }

    /**
     * Removes only the marker; the click listener registration and the circles stay in place.
     */
    public void removeMarker_test() {
        if (markerWrapper != null) {
            if (businessContext != null && businessContext.getMap() != null) {
                businessContext.getMap().remove(markerWrapper);
            }
            markerWrapper = null;
        }
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String name) {
        addressName = name;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public void setAddress(RpcPoi address) {
        this.address = address;
    }

    /**
     * Leaves markerWrapper null when there is no style, when the name is hidden and there is no
     * default picture, or when the view fails to render.
     */
    private void addMarker(boolean isInCenterPoint) {
        ReCommendPointStyle reCommendPointStyle = businessContext.getReCommendPointStyle();

        if (reCommendPointStyle == null) {
            return;
        }
        if (!reCommendPointStyle.isShowAddressName) {
            if (reCommendPointStyle.defaultPic == null) {
                return;
            }
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.zIndex(ZIndexUtil.getZIndex(6));
        markerOptions.position(latlng);

        // The left and right layouts share the view ids looked up below.
        boolean isLeft = (direction == 0);
        View view = LayoutInflater.from(context).inflate(isLeft ? R.layout.mappoiselect_v_recommend_departure_left : R.layout.mappoiselect_v_recommend_departure_right, null);

        TextView name = (TextView) view.findViewById(R.id.recommend_departure_name);
        ImageView img = (ImageView) view.findViewById(R.id.recommend_departure_image);

        /*
            选中时优先用 selectedPic，没有则用 defaultPic
            未选中时用 defaultPic
            都没有时为 null
         */
        Bitmap bitmap = null;
        if (isInCenterPoint) {
            if (reCommendPointStyle.selectedPic != null) {
                bitmap = reCommendPointStyle.selectedPic;
            } else {
                bitmap = reCommendPointStyle.defaultPic;
            }
        } else {
            if (reCommendPointStyle.defaultPic != null) {
                bitmap = reCommendPointStyle.defaultPic;
            }
        }

        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            DLog.d(TAG, "业务线设置的推荐点的图片 是 null");
        }
        Bitmap result = null;

        if (reCommendPointStyle.isShowAddressName) {
            name.setVisibility(View.VISIBLE);
            if (ApolloUtils.getRecommendNameDisStrategy()) {
                // With this strategy, the name is fixed at 94dp wide when breakLine returns one
                // piece or a second entry other than "y"; otherwise the layout decides the width.
                String[] nameS = RecommendMarkerTextRules.breakLine(addressName);
                if (nameS == null) {
                    name.setText("");
                } else {
                    if (nameS.length == 1) {
                        name.setWidth(DimenUtil.dip2px(name.getContext(), 94));
                        name.setText(nameS[0]);
                    } else {
                        if (!nameS[1].equals("y")) {
                            name.setWidth(DimenUtil.dip2px(name.getContext(), 94));
                            name.setText(nameS[0]);
                        } else {
                            name.setText(nameS[0]);
                        }
                    }
                }
            } else {
                // rule reports the line count through the one-element array: one line or fewer is
                // centered, and more lines are left-aligned.
                int[] line = {0};
                String nameString = RecommendMarkerTextRules.rule(addressName, line);
                name.setText(nameString);
                if (line[0] <= 1) {
                    name.setGravity(Gravity.CENTER);
                } else {
                    name.setGravity(Gravity.LEFT);
                }
            }

            // On a render failure the method returns with no marker, and width and height keep
            // their old values.
            result = convertViewToBitmap(view);
            if (result == null) {
                DLog.d(TAG, "推荐点 view 转换成图片失败");
                return;
            }

            width = result.getWidth();
            height = result.getHeight();

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(result));
            if (null != bitmap) {
                // 锚点横向落在图标中心
                marginPercent = bitmap.getWidth() * 1.0f / 2.0f / width;
            }
            // Example: a 40px picture in a 200px icon gives 40/2/200 = 0.1, so the anchor is x 0.1
            // on the right layout and 0.9 on the left layout. Either way the coordinate sits on
            // the picture's center, with y 0.5 at mid-height.
            markerOptions.anchor(direction == 0 ? 1 - marginPercent : marginPercent, 0.5f);
        } else {
            result = convertViewToBitmap(view);
            if (result == null) {
                DLog.d(TAG, "推荐点 view 转换成图片失败");
                return;
            }
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(result));

            width = result.getWidth();
            height = result.getHeight();

            // With no name, the icon is just the picture, so it is centered on the point.
            markerOptions.anchor(0.5f, 0.5f);
        }

        markerOptions.clickable(true);

        if (map != null) {
            markerWrapper = map.addMarker(markerOptions);
            if (markerWrapper != null) {
                // The click listener is registered on each add; removeMarker unregisters it.
                map.addOnMarkerClickListener(this);
                markerWrapper.hideInfoWindow();
                // The bubble shows only for the selected point, when no airport bubble applies,
                // when the style allows it, and when the address has no departure info.
                if (isInCenterPoint) {
                    if (!isAddressAirportBubbleShow()) {
                        if (reCommendPointStyle.isShowInfoWindow) {
                            if (isShowAble()) {
                                markerWrapper.buildInfoWindow(map, map.getContext(), InfoWindow.Position.BOTTOM)
                                .showInfoWindow(LayoutInflater.from(context).inflate(R.layout.mappoiselect_v_recommend_departure_bubble, null));

                            }
                        }
                    }
                }
            }
        }

        // The circles are re-synced with the flag on every add, so setShowCircles takes effect at
        // the next rebuild.
        if (showCircles) {
            showCircles(latlng);
        } else {
            removeCircles();
        }

    }

    /**
     * Returns true only when RpcPoiCheckUtil finds no departure info on the address.
     */
    private boolean isShowAble() {
        if (RpcPoiCheckUtil.isExistDepartureInfo(address)) {
            return false;
        }
        return true;
    }

    public boolean isShowMarker() {
        return markerWrapper != null;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }

    /**
     * Measures the view at most half the screen in each axis, lays it out at its measured size and
     * returns its drawing cache. For example, a 1080x2340 screen limits the view to 540x1170. The
     * result can be null, and callers treat that as a render failure.
     */
    private static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        int height = view.getResources().getDisplayMetrics().heightPixels / 2;
        int width = view.getResources().getDisplayMetrics().widthPixels / 2;

        view.setDrawingCacheEnabled(true);
        // 测量 view
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
                height, View.MeasureSpec.AT_MOST));


        // 让 view 构建好了
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Build cache
        view.buildDrawingCache();

        // return the bitmap
        return view.getDrawingCache();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true for this marker even when it is already centered, so the click is consumed;
        // returns false for any other marker.
        if ((marker == null) || (markerWrapper == null)) {
            return false;
        }

        if (marker.equals(markerWrapper)) {
            if (map != null) {
                CameraPosition cameraPosition = map.getCameraPosition();
                if (cameraPosition != null && cameraPosition.target != null) {
                    // Exact double comparison: a camera target that differs at all from latlng
                    // counts as not centered and triggers the click handling.
                    boolean isCenterPoint = (Double.compare(cameraPosition.target.latitude, latlng.latitude) == 0 && Double.compare(cameraPosition.target.longitude, latlng.longitude) == 0);
                    if (!isCenterPoint) {
                        if (rdMarkClickListener != null) {
                            rdMarkClickListener.onClick(this);
                        }
                        DepartureTrack.trackSelectRecBtn(getAddress());
                        DepartureTrack.trackRecommendClick(getAddress());
                        // A static flag on DepartureTrack that records a recommended point was
                        // clicked.
                        DepartureTrack.isClickRD = true;
                    }
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public double getX() {
        if (screenLocation == null) {
            return 0;
        }
        // On the left layout, the icon extends left of the point, so x is its left edge. Example:
        // a point at x 500 with a 200px icon gives 300.
        return direction == 0 ? screenLocation.x - width : screenLocation.x;
    }

    @Override
    public double getY() {
        if (screenLocation == null) {
            return 0;
        }
        // Because the anchor y is 0.5, this is the icon's vertical middle, not its top.
        return screenLocation.y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public double getLongitude() {
        // Returns 0 when no coordinate has been shown yet, as does getLatitude.
        return (latlng != null) ? latlng.longitude : 0;
    }

    public double getLatitude() {
        return (latlng != null) ? latlng.latitude : 0;
    }

    @Override
    public void handler(int direction) {
        this.direction = direction;
    }

    @Override
    public void apply() {
        if (prevDirection == direction) {
            return;
        }

        removeMarker();
        addMarker(mInCenter);

        prevDirection = direction;
    }

    @Override
    public int compareTo(Square another) {
        if (this == another
                || another == null
                || !(another instanceof RecommendDepartureMarker)) {

            return 0;
        }

        return Double.compare(getX(), another.getX());
    }

    public interface OnRDMarkClickListener {
        void onClick(RecommendDepartureMarker marker);
    }

    public boolean isInCenter() {
        return mInCenter;
    }

    /**
     * Does not redraw; the value is used at the next rebuild by setDirection or apply.
     */
    public void setInCenter(boolean inCenter) {
        this.mInCenter = inCenter;
    }

    public void setShowCircles(boolean showCircle) {
        showCircles = showCircle;
    }

    public boolean needShowCircles() {
        return showCircles;
    }

    /**
     * Returns early when the bubble is already shown. Otherwise it re-renders the icon with the
     * selected picture, which also resets the anchor, then shows the bubble under the same
     * conditions as addMarker.
     */
    public void showInfoWindow() {
        if (markerWrapper != null) {
            Logger.d("zl1 showInfoWindow");
            ReCommendPointStyle reCommendPointStyle = businessContext.getReCommendPointStyle();
            if (reCommendPointStyle != null) {
                if (reCommendPointStyle.isShowInfoWindow && markerWrapper.getInfoWindow() != null && markerWrapper.getInfoWindow().isInfoWindowShown()) {
                    return;
                } else {
                    if (reCommendPointStyle.selectedPic != null) {
                        markerWrapper.setIcon(map.getContext(), BitmapDescriptorFactory.fromBitmap(getSelectedView(markerWrapper, reCommendPointStyle.selectedPic)));
                    }

                    if (reCommendPointStyle.isShowInfoWindow) {
                        if (isShowAble()) {
                            if (!isAddressAirportBubbleShow()) {
                                markerWrapper.buildInfoWindow(map, map.getContext(), InfoWindow.Position.BOTTOM)
                                .showInfoWindow(LayoutInflater.from(context).inflate(R.layout.mappoiselect_v_recommend_departure_bubble, null));
                            }
                        }
                    }
                }
            }
        } else {
            Logger.d("zl1 showInfoWindow but marker is null");
        }
    }

    /**
     * True only when address, base_info and extend_info are present, the airport pick-up flag is
     * 1, and the address has either a link and photo or a parking property and stop description.
     * When true, the recommend bubble is suppressed.
     */
    private boolean isAddressAirportBubbleShow(){
        if (address == null || address.base_info == null
                        || address.extend_info == null) {
            return false;
        }
        if (address.base_info.isAirPortPickUpPoint == 1) {
            return computeIfshowBubble();
        }
        return false;
    }

    private boolean computeIfshowBubble(){
        return conditionOneOk() || conditionTwoOk();
    }

    private boolean conditionOneOk(){
        //判断是否有网页链接和图片
        return hasLink() && hasPhoto();
    }

    private boolean conditionTwoOk(){
        // 判断是否是停靠点属性(point_parking_violation
        // 和 area_parking_violation)且有stop_desc
        return hasStopProperty() && hasStop();
    }

    /**
     * Besides a non-empty photo, this requires StationOptimizeParamResolver.enable_bubble_picture
     * to allow a bubble picture for the address.
     */
    private boolean hasPhoto(){
        return address != null && address.extend_info != null && !TextUtils.isEmpty(address.extend_info.walkGuidePhoto)
                        && StationOptimizeParamResolver.enable_bubble_picture(address);
    }

    private boolean hasLink(){
        return address != null && address.extend_info != null && !TextUtils.isEmpty(address.extend_info.walk_guide_link);
    }

    private boolean hasStop(){
        return address != null && address.extend_info != null
                        && !TextUtils.isEmpty(address.extend_info.stationBubbleDesc);
    }

    private boolean hasStopProperty(){
        return address != null && address.extend_info != null
                        && address.extend_info.startParkingProperty != null
                        && (address.extend_info.startParkingProperty.equals(PARKING_VIOLATION_POINT)
                        || address.extend_info.startParkingProperty.equals(PARKING_VIOLATION_AREA));
    }

    /**
     * Re-renders the icon with the given picture on the current side, updating width, height and
     * marginPercent and setting the anchor on the passed marker directly. It returns null when
     * there is no style or the render fails. Both the selected and default icons are built here.
     */
    private Bitmap getSelectedView(Marker marker, Bitmap bitmap) {
        ReCommendPointStyle style = businessContext.getReCommendPointStyle();
        if (style == null) {
            return null;
        }
        boolean isLeft = (direction == 0);
        View view = LayoutInflater.from(context)
                .inflate(isLeft ? R.layout.mappoiselect_v_recommend_departure_left
                                : R.layout.mappoiselect_v_recommend_departure_right,
                        null);

        TextView name = (TextView) view.findViewById(R.id.recommend_departure_name);
        ImageView image = (ImageView) view.findViewById(R.id.recommend_departure_image);
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        }
        Bitmap result;
        if (style.isShowAddressName) {
            name.setVisibility(View.VISIBLE);
            if (ApolloUtils.getRecommendNameDisStrategy()) {
                String[] nameS = RecommendMarkerTextRules.breakLine(addressName);
                if (nameS == null) {
                    name.setText("");
                } else {
                    if (nameS.length == 1) {
                        name.setWidth(DimenUtil.dip2px(name.getContext(), 94));
                        name.setText(nameS[0]);
                    } else {
                        if (!nameS[1].equals("y")) {
                            name.setWidth(DimenUtil.dip2px(name.getContext(), 94));
                            name.setText(nameS[0]);
                        } else {
                            name.setText(nameS[0]);
                        }
                    }
                }
            } else {
                int[] line = {0};
                String nameString = RecommendMarkerTextRules.rule(addressName, line);
                name.setText(nameString);
                if (line[0] <= 1) {
                    name.setGravity(Gravity.CENTER);
                } else {
                    name.setGravity(Gravity.LEFT);
                }
            }

            result = convertViewToBitmap(view);
            if (result == null) {
                DLog.d(TAG, "选中 变 大 推荐点 view 转换成图片失败");
                return null;
            }

            width = result.getWidth();
            height = result.getHeight();

            if (null != bitmap) {
                marginPercent = bitmap.getWidth() * 1.0f / 2.0f / width;
            }
            marker.setAnchor(direction == 0 ? 1 - marginPercent : marginPercent, 0.5f);
            return result;
        } else {
            result = convertViewToBitmap(view);
            if (result == null) {
                DLog.d(TAG, "选中 变 大 推荐点 view 转换成图片失败");
                return null;
            }
            width = result.getWidth();
            height = result.getHeight();

            marker.setAnchor(0.5f, 0.5f);
            return result;
        }
    }

    /**
     * When a selected picture exists, the icon is re-rendered with the default picture, because
     * showInfoWindow only swaps the icon in that case. The bubble is then destroyed if one was
     * built.
     */
    public void removeInfoWindow() {
        Logger.d("zl1 removeInfoWindow");
        if (markerWrapper != null) {

            ReCommendPointStyle reCommendPointStyle = businessContext.getReCommendPointStyle();
            if (reCommendPointStyle != null) {
                if (reCommendPointStyle.selectedPic != null) {
                    markerWrapper.setIcon(map.getContext(), BitmapDescriptorFactory.fromBitmap(getSelectedView(markerWrapper, reCommendPointStyle.defaultPic)));
                }

                if (markerWrapper.getInfoWindow() != null) {
                    markerWrapper.destroyInfoWindow();
                }
            }
        }
    }
}
