/*
 * init registers on the EventBus and as city listener, loads the cached config, and then either
 * requests the network config at once from the last location or waits for the first location fix.
 * When the city changes, or a car-info update reports anything but -1, the proxy's country info is
 * written into every added context. Every access to the context map holds its lock. destory undoes
 * each registration and empties the map.
 */
package com.didi.sdk.misconfig;

import android.util.Pair;

import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.ILocation;
import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.misconfig.event.CarInfoUpdateEvent;
import com.didi.sdk.misconfig.store.ICityChangeListener;
import com.didi.sdk.misconfig.store.MisRequestParams;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the city config (cache first, then the network once a position is known) and hands each
 * new country info to the business contexts added here.
 */
public class MisDataReceiver implements IMisDataReceiver, ICityChangeListener,
        ILocation.ILocationChangedListener {

    public static final String MAP_TYPE = "gmap";

    /**
     * Keyed by business group type, so adding a second context for the same type replaces the
     * first.
     */
    private final Map<String, BusinessContext> contexts = new HashMap<>();

    /**
     * Every requestConfig call sets this, which makes onLocationChanged ignore later fixes, even
     * when the request came from init or a refresh.
     */
    private boolean requested;

    @Override
    public void init() {
        // The check keeps a second init from registering twice, which EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ConfProxy.getInstance().registerCityChangeListener(this);
        // The city listener is registered before the cache is read, so a city change reported
        // while the cached config loads still reaches updateCountryInfo.
        ConfProxy.getInstance().updateConfigFromCache();
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        if (location != null) {
            requestConfig(location);
        } else {
            // With no last location, the network request waits for onLocationChanged.
            LocationPerformer.getInstance().addLocationListener(this);
        }
    }

    @Override
    public void destory() {
        EventBus.getDefault().unregister(this);
        ConfProxy.getInstance().unRegisterCityChangeListener(this);
        LocationPerformer.getInstance().removeLocationListener(this);
        synchronized (contexts) {
            contexts.clear();
        }
    }

    @Override
    public void addContext(String businessGroupType, BusinessContext context) {
        if (businessGroupType == null || context == null) {
            return;
        }
        synchronized (contexts) {
            contexts.put(businessGroupType, context);
        }
    }

    /**
     * The first fix after init asks for the config of the city it lies in.
     */
    @Override
    public void onLocationChanged(DIDILocation location) {
        if (location != null && !requested) {
            // Unregistering stops further fixes from arriving, and the requested flag covers any
            // fix that is already being delivered.
            LocationPerformer.getInstance().removeLocationListener(this);
            requestConfig(location);
        }
    }

    private void requestConfig(DIDILocation location) {
        requested = true;
        // The proxy's current city id is sent along with the position; the last argument is left
        // null.
        ConfProxy.getInstance().getConfigFromNet(new MisRequestParams(MAP_TYPE,
                location.getLatitude(), location.getLongitude(),
                ConfProxy.getInstance().getCityId(), null));
    }

    /** Home's "refresh_mis" event asks again for the config where the user is now. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMis(Pair<String, Integer> event) {
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        // A Pair with any other key is ignored, and so is the refresh when no location is known
        // yet.
        if (event != null && "refresh_mis".equals(event.first) && location != null) {
            requestConfig(location);
        }
    }

    @Override
    public void onCityChange(int oldCityId, int newCityId) {
        updateCountryInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarInfoUpdate(CarInfoUpdateEvent event) {
        // The tag match ignores case; a failed fetch (-1) leaves the contexts' country info as it
        // was.
        if (event != null && CarInfoUpdateEvent.TAG_CAR_INFO_UPDATE.equalsIgnoreCase(event.tag)
                && event.result != -1) {
            updateCountryInfo();
        }
    }

    private void updateCountryInfo() {
        synchronized (contexts) {
            for (BusinessContext context : contexts.values()) {
                // getCountryInfo is called again for each context, so each one gets whatever the
                // proxy holds at that moment.
                context.setCountryInfo(ConfProxy.getInstance().getCountryInfo());
            }
        }
    }
}
