/*
 * Renders an address name as a bitmap label and places it on the map as a marker at one fixed
 * coordinate. The constructor only stores the context, position and name; the work happens in
 * addToMap, which inflates a text layout, sets the name in fake bold, measures and lays out the
 * view off-screen, and turns its drawing cache into the marker icon. The marker is kept in a field
 * so that getMapElements, getMarker, getTextWidth and removeFromMap can reach it. removeFromMap
 * clears both marker fields, so the wrapper can be added to a map again afterwards.
 */
package com.didi.map.global.flow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.global.flow.scene.order.serving.components.MapStrokeTextView;
import com.didi.map.global.flow.utils.ZIndexUtil;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示地址名称文案的marker
 */
public class AddressNameMarkerWrapper {

    private static final char[] preSymbols = new char[]{'(', '[', '（'};
    private static final char[] lastSymbols = new char[]{')', ']', '）'};

    /**
     * Holds the dot marker; removeFromMap and getMapElements handle it alongside the text marker
     * and skip it while it is null.
     */
    private Marker mDotMarker;
    /**
     * Holds the label marker; it is null before addToMap, after removeFromMap, or when the name is
     * empty or the bitmap could not be built.
     */
    private Marker mTextMarker;
    private Context context;
    private LatLng latLng;
    private String addressName;

    /**
     * Nothing is drawn here; the three values are read later, when addToMap builds the marker.
     */
    public AddressNameMarkerWrapper(Context context, LatLng latLng, String addressName) {
        this.context = context;
        this.latLng = latLng;
        this.addressName = addressName;
    }

    /**
     * Builds a new list on each call with only the markers that exist, so it is empty before
     * addToMap or after removeFromMap.
     */
    public List<IMapElement> getMapElements() {
        List<IMapElement> list = new ArrayList<>();
        if (mDotMarker != null) {
            list.add(mDotMarker);
        }
        if (mTextMarker != null) {
            list.add(mTextMarker);
        }
        return list;
    }

    public void addToMap(Map map) {
        // Keeps the returned marker, which may be null, so later calls can query or remove it.
        mTextMarker = addText(map);
    }

    public void removeFromMap(Map map) {
        if (map == null) {
            return;
        }
        if (mDotMarker != null) {
            map.remove(mDotMarker);
            mDotMarker = null;
        }
        if (mTextMarker != null) {
            map.remove(mTextMarker);
            mTextMarker = null;
        }
    }

    private Marker addDot(Map map) {
        MarkerOptions options = new MarkerOptions();
        View view = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_dot, null);
        Bitmap bitmap = convertViewToBitmap(view);
        if (bitmap == null) {
            return null;
        }
        options.position(latLng)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .dodgeAnnotation(true)
                .zIndex(ZIndexUtil.getZIndex(9));
        return map.addMarker(options);
    }

    private Marker addText(Map map) {
        // An empty or null name adds no marker and returns null.
        if (TextUtils.isEmpty(addressName)) {
            return null;
        }

        MarkerOptions options = new MarkerOptions();
        View view = LayoutInflater.from(context).inflate(R.layout.mfv_address_name_text, null);
        MapStrokeTextView tvAddressName = view.findViewById(R.id.tv_address_name);
        tvAddressName.setText(addressName);
        // Fake bold is set on the paint before the view is captured, so it shows in the bitmap.
        tvAddressName.getPaint().setFakeBoldText(true);

        Bitmap bitmap = convertViewToBitmap(view);
        // No marker is added when the view could not be captured.
        if (bitmap == null) {
            return null;
        }
        options.position(latLng)
                .anchor(0, 0)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(false)
                .dodgeAnnotation(true)
                .zIndex(ZIndexUtil.getZIndex(9));
        return map.addMarker(options);
    }

    private String splitAddressName(String addressName) {
        int len = addressName.length();
        if (len > 14) {
            addressName = addressName.substring(0, 6)
                    + "..." + "\n"
                    + "..."
                    + addressName.substring(len - 6, len);
        } else if (len >= 8) {
            if (len > 10) {
                if (matchPreSymbol(addressName.charAt(6))) {
                    addressName = lineBreak(addressName, 6);
                } else if (matchLastSymbol(addressName.charAt(7))) {
                    addressName = lineBreak(addressName, 8);
                } else {
                    addressName = lineBreak(addressName, 7);
                }

            } else if (matchPreSymbol(addressName.charAt(5))) {

                if (matchLastSymbol(addressName.charAt(7))) {
                    if (len == 8) {
                    } else {
                        addressName = lineBreak(addressName, 8);
                    }
                } else {
                    addressName = lineBreak(addressName, 7);
                }
            } else if (matchLastSymbol(addressName.charAt(6))) {
                addressName = lineBreak(addressName, 7);
            } else {
                addressName = lineBreak(addressName, 6);
            }
        }

        return addressName;
    }

    private boolean matchPreSymbol(char c) {
        return containsChar(preSymbols, c);
    }

    private boolean matchLastSymbol(char c) {
        return containsChar(lastSymbols, c);
    }

    private boolean containsChar(char[] key, char c) {
        for (char i : key) {
            if (c == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts a newline before the index, which must lie within 0..length.
     */
    private String lineBreak(String addressName, int index) {
        return addressName.substring(0, index)
                + "\n"
                + addressName.substring(index, addressName.length());
    }

    /**
     * Captures an inflated view that is not attached to a window; it returns null if any step
     * throws.
     */
    private Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = null;
        try {
            // UNSPECIFIED specs let the view take its natural content size, and layout then places
            // it at the origin with that size, so the drawing cache has real dimensions.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Needs an existing text marker, so call it only after addToMap has produced one.
     */
    public int getTextWidth() {
        return mTextMarker.getMarkerSize().width;
    }

    public Marker getMarker() {
        return mTextMarker;
    }
}
