/*
 * Callback for CityChangeEvent, registered through LocationService's addCityChangeListener and
 * removeCityChangeListener.
 */
package com.didichuxing.swarm.toolkit;

public interface OnCityChangeListener {

    void onCityChanged(CityChangeEvent e);
}
