/*
 * Callback for LocationChangeEvent, registered through LocationService's addLocationChangeListener
 * and removeLocationChangeListener.
 */
package com.didichuxing.swarm.toolkit;

public interface OnLocationChangeListener {

    void onLocationChanged(LocationChangeEvent e);

}
