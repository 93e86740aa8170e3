/*
 * Runs the departure pin on the map through a departure component created in enter and destroyed
 * in leave. The component reports through mPinListener, which turns each fetched address into a
 * zone type, a fence and a DepartureAddress. It stores them in mZoneType, mFence and mCurrent and
 * forwards events to the callback held in the params. getDepartureTerminalView builds its card
 * from that stored state. onDomainChanged asks again at the camera target, and onResume and
 * onPause pass map visibility on while the scene is valid.
 */
package com.didi.map.global.flow.scene.simple;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.BestViewer;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.departure.model.AddressExtendInfo;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.map.global.component.departure.model.DepartureLocationInfo;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.scene.simple.params.SimpleSceneParams;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.sdk.departure.DepartureFactory;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.ApiType;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didi.map.sdk.departure.param.PinStyle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.quavaro.R;
import com.sdk.poibase.ModelConverter;
import com.sdk.poibase.model.poi.FenceInfo;

/**
 * The simple map scene: the departure pin over the map's centre, started at the given location
 * (else the user's). Dragging moves the pin; the address under it is told to the page with the
 * zone it lies in: 0 inside a fenced area (station, airport; the terminal card then names it),
 * 1 in a no-stop zone, -1 elsewhere.
 */
public class SimpleScene extends PageScene<SimpleSceneParams> implements ISimpleMapSceneController {
    /**
     * The same zoom serves the component's config and every best view.
     */
    static final float ZOOM = 17f;
    static final int ZONE_NONE = -1;
    static final int ZONE_FENCE = 0;
    static final int ZONE_NO_STOP = 1;

    /**
     * Null before enter, after leave, or when enter returned early; onResume, onPause and
     * onDomainChanged check it.
     */
    private IDepartureCompContract mDepartureComp;
    /**
     * mCurrent and mFence are replaced together on each fetched address. mFence is non-null
     * exactly when mZoneType is ZONE_FENCE, and getDepartureTerminalView relies on that.
     */
    private DepartureAddress mCurrent;
    private FenceInfo mFence;
    /**
     * Stays -1 until the first address arrives.
     */
    private int mZoneType = ZONE_NONE;

    private final IDepartureCompContract.IDepartueCompCallback mPinListener = new IDepartureCompContract.IDepartueCompCallback() {
        @Override
        public void onStartDragging() {
            // The zone reported on drag start is that of the last fetched address, the one the pin
            // is leaving.
            if (callback() != null) {
                callback().onStartDragging();
                callback().onDragging(mZoneType);
            }
        }

        @Override
        public void onDepartureLoading(LatLng latLng) {
            if (callback() != null) {
                callback().onDepartureLoading(latLng);
            }
        }

        @Override
        public void onDepartureAddressChanged(com.didi.map.sdk.departure.DepartureAddress address) {
            mFence = address.getFenceInfo();
            // A fence wins over the zone status. With fence info the zone is 0 whatever the status
            // is; with no fence and status 1 it is 1; anything else gives -1.
            mZoneType = mFence != null ? ZONE_FENCE : address.getZoneStatus() == 1 ? ZONE_NO_STOP : ZONE_NONE;
            // The notice comes from the fence's recommendText if there is a fence, else the
            // special POI guidance title, else it is null.
            String notice = mFence != null ? mFence.recommendText
                    : address.getSpecialPoiGuidance() == null ? null : address.getSpecialPoiGuidance().title;
            mCurrent = new DepartureAddress(ModelConverter.convertToAddress(address.getAddress().base_info),
                    address.isRecommendPoi(), mZoneType, new AddressExtendInfo(notice, null));
            if (callback() != null) {
                callback().onDepartureAddressChanged(mCurrent);
            }
        }

        @Override
        public void onFetchAddressFailed(LatLng latLng) {
            if (callback() != null) {
                callback().onFetchAddressFail(latLng);
            }
        }
    };

    public SimpleScene(SimpleSceneParams param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    /**
     * Looked up on each event, so a callback set on the params after construction is still used.
     * Without params or a callback, events are dropped.
     */
    private IDeparturePinCallback callback() {
        return mParam == null ? null : mParam.getDeparturePinCallback();
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        Map map = getMap();
        if (map == null || mParam == null) {
            return;
        }
        // start() needs mParam, which the guard above has checked.
        LatLng start = start();
        mDepartureComp = DepartureFactory.createCoreManager();
        mDepartureComp.create(getContext().getApplicationContext(), map);
        // The scene's listener and the copied pin style go in here; the pin style is null when the
        // params give none.
        mDepartureComp.setConfigParam(new DepartureCompParam.Builder().requireByDrag(true).isPinVisible(true)
                .isRecPointVisible(true).isFenceVisible(true).pinStyle(pinStyle())
                .apiType(ApiType.DEPARTURE_POI_INFO).zoom(ZOOM).listener(mPinListener).build());
        mDepartureComp.start();
        // When neither a given nor a last known location exists, the component starts without a
        // location being set.
        if (start != null) {
            mDepartureComp.updateDepartureLocation(
                    new com.didi.map.sdk.departure.param.DepartureLocationInfo(start, null, "wgs84"), false);
        }
    }

    /** Where the scene starts: the given location, else the user's; null when neither is known. */
    private LatLng start() {
        // Precondition: mParam is non-null, as both callers check. A given info whose LatLng is
        // null falls back like a missing one.
        DepartureLocationInfo info = mParam.getDepartureLocationInfo();
        LatLng start = info == null ? null : info.getLatLng();
        if (start == null) {
            DIDILocation me = LocationHelper.getLastKnownLocation(getContext());
            start = me == null ? null : new LatLng(me.getLatitude(), me.getLongitude());
        }
        return start;
    }

    /**
     * Copies the five style fields from the page's model into the component's type, and returns
     * null when the params carry no style.
     */
    private PinStyle pinStyle() {
        com.didi.map.global.component.departure.model.PinStyle given = mParam.getPinStyle();
        if (given == null) {
            return null;
        }
        PinStyle style = new PinStyle();
        style.rectVisible = given.rectVisible;
        style.bigCircleColor = given.bigCircleColor;
        style.smallCircleColor = given.smallCircleColor;
        style.rectColor = given.rectColor;
        style.shadowColor = given.shadowColor;
        return style;
    }

    @Override
    public void leave() {
        super.leave();
        // Nulled so onResume, onPause and onDomainChanged after leave do nothing.
        if (mDepartureComp != null) {
            mDepartureComp.destroy();
            mDepartureComp = null;
        }
    }

    @Override
    public void onResume() {
        if (isSceneValid && mDepartureComp != null) {
            mDepartureComp.onMapVisible(true);
        }
    }

    @Override
    public void onPause() {
        if (isSceneValid && mDepartureComp != null) {
            mDepartureComp.onMapVisible(false);
        }
    }

    @Override
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        Map map = getMap();
        if (isSceneValid && map != null && map.getCameraPosition() != null && mParam != null) {
            // A scene started at the user's place goes back to it (the home's re-centre button after
            // a drag); a scene given its place (the fence page) keeps the pin where it was put.
            DepartureLocationInfo info = mParam.getDepartureLocationInfo();
            // Example: with no given location, start() yields the user's last fix and the camera
            // returns there. With a given location, start is null and the current camera target is
            // kept. If the user's fix is unknown too, the current target is used.
            LatLng start = info == null || info.getLatLng() == null ? start() : null;
            BestViewer.doBestView(map, true, ZOOM, start != null ? start : map.getCameraPosition().target, padding, null);
        }
    }

    /** This scene draws no cars. */
    @Override
    public void refreshCarIcon() {
    }

    @Override
    public boolean onDomainChanged() {
        Map map = getMap();
        // False when the scene is not valid, the component is gone, or the camera position is
        // unknown.
        if (!isSceneValid || mDepartureComp == null || map == null || map.getCameraPosition() == null) {
            return false;
        }
        // Setting the location again at the current camera target makes the component fetch the
        // point under the pin with the new data.
        mDepartureComp.updateDepartureLocation(new com.didi.map.sdk.departure.param.DepartureLocationInfo(
                map.getCameraPosition().target, null, "wgs84"), false);
        return true;
    }

    @Override
    public View getDepartureTerminalView() {
        // Null outside a fence; inside one, mFence is non-null by the invariant on the fields.
        if (mZoneType != ZONE_FENCE || mCurrent == null || getContext() == null) {
            return null;
        }
        // A new card is inflated, with no parent, on each call.
        View card = LayoutInflater.from(getContext()).inflate(R.layout.departure_set_pickup_spot_card, null);
        // The name is the fence name if it is not empty, else the address's display name, else
        // null.
        String name = !TextUtils.isEmpty(mFence.fenceName) ? mFence.fenceName
                : mCurrent.getAddress() == null ? null : mCurrent.getAddress().getDisplayName();
        ((TextView) card.findViewById(R.id.departure_card_address)).setText(name);
        TextView welcome = card.findViewById(R.id.departure_card_sub_title);
        welcome.setText(mFence.welcomeText);
        // The subtitle is hidden when the welcome text is empty.
        welcome.setVisibility(TextUtils.isEmpty(mFence.welcomeText) ? View.GONE : View.VISIBLE);
        // Captured at build time, so a later fetch does not change which address this card
        // confirms.
        final DepartureAddress confirmed = mCurrent;
        card.findViewById(R.id.departure_card_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so a callback replaced meanwhile gets the
                // event.
                if (callback() != null) {
                    callback().onConfirmPickup(confirmed);
                }
            }
        });
        return card;
    }
}
