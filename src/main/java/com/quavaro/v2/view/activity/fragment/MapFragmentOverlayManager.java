package com.quavaro.v2.view.activity.fragment;

import android.location.Location;

/**
 * Holds one current overlay and mirrors start/resume to it. The flags stop a lifecycle call from
 * being repeated.
 */
public class MapFragmentOverlayManager {
	private MapFragmentOverlay currentOverlay;
	private boolean currentOverlayStarted = false;
	private boolean currentOverlayResumed = false;
	private final Object overlayLock = new Object();
	
	/**
	 * The old overlay is paused before it is stopped and its map cleared. The new overlay must be
	 * non-null and is always started and resumed.
	 */
	public void setCurrentOverlay(MapFragmentOverlay overlay) {
		synchronized(overlayLock) {
			if(currentOverlay != null) {
				currentOverlay.pause();
				currentOverlay.stop();

				currentOverlay.map.clear();
			}
		
			currentOverlay = overlay;
			currentOverlay.start();
			currentOverlay.resume();
			currentOverlayStarted = true;
			currentOverlayResumed = true;
		}
	}
	
	public void start() {
		synchronized(overlayLock) {
			if(currentOverlay != null && !currentOverlayStarted) {
				currentOverlay.start();
				currentOverlayStarted = true;
			}
		}
	}
	
	public void stop() {
		synchronized(overlayLock) {
			if(currentOverlay != null && currentOverlayStarted) {
				currentOverlay.stop();
				currentOverlayStarted = false;
			}
		}
	}
	
	public void resume() {
		synchronized(overlayLock) {
			// Resume is allowed only after start. Pause is allowed only while resumed.
			if(currentOverlay != null && currentOverlayStarted && !currentOverlayResumed) {
				currentOverlay.resume();
				currentOverlayResumed = true;
			}
		}
	}
	
	public void pause() {
		synchronized(overlayLock) {
			if(currentOverlay != null && currentOverlayStarted && currentOverlayResumed) {
				currentOverlay.pause();
				currentOverlayResumed = false;
			}
		}
	}
	
	public void myLocationChanged(Location location) {
		if(currentOverlay != null) {
			currentOverlay.myLocationChanged(location);
		}
	}
}
