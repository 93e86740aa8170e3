/*
 * Declares queries for the current android Location and the city id, with paired add and remove
 * methods for location-change and city-change listeners.
 */
package com.didichuxing.swarm.toolkit;

import android.location.Location;

public interface LocationService {

    Location getLocation();

    String getCityId();

    void addLocationChangeListener(OnLocationChangeListener l);

    void removeLocationChangeListener(OnLocationChangeListener l);

    void addCityChangeListener(OnCityChangeListener l);

    void removeCityChangeListener(OnCityChangeListener l);

}
