package com.quavaro.v2.view.activity.fragment;

import android.location.Location;

/**
 * Holds one current overlay and mirrors start/resume to it. The flags stop a lifecycle call from
 * being repeated. They start true: a host that never calls start (UserMainActivityComponents only
 * pauses and resumes) has each overlay started when set, and resumed unless it is paused.
 */
public class MapFragmentOverlayManager {
	private MapFragmentOverlay currentOverlay;
	private boolean currentOverlayStarted = true;
	private boolean currentOverlayResumed = true;
	private final Object overlayLock = new Object();
	
	/**
	 * The old overlay is paused before it is stopped and its map cleared. The new overlay must be
	 * non-null and is started and resumed only as far as the host currently is.
	 */
	public void setCurrentOverlay(MapFragmentOverlay overlay) {
		synchronized(overlayLock) {
			if(currentOverlay != null) {
				if(currentOverlayResumed) {
					currentOverlay.pause();
				}
				if(currentOverlayStarted) {
					currentOverlay.stop();
				}

				currentOverlay.map.clear();
			}
		
			currentOverlay = overlay;
			if(currentOverlayStarted) {
				currentOverlay.start();
			}
			if(currentOverlayResumed) {
				currentOverlay.resume();
			}
		}
	}
	
	public void start() {
		synchronized(overlayLock) {
			if(!currentOverlayStarted) {
				if(currentOverlay != null) {
					currentOverlay.start();
				}
				currentOverlayStarted = true;
			}
		}
	}
	
	public void stop() {
		synchronized(overlayLock) {
			if(currentOverlayStarted) {
				if(currentOverlay != null) {
					currentOverlay.stop();
				}
				currentOverlayStarted = false;
			}
		}
	}
	
	public void resume() {
		synchronized(overlayLock) {
			// Resume is allowed only after start. Pause is allowed only while resumed.
			if(currentOverlayStarted && !currentOverlayResumed) {
				if(currentOverlay != null) {
					currentOverlay.resume();
				}
				currentOverlayResumed = true;
			}
		}
	}
	
	public void pause() {
		synchronized(overlayLock) {
			if(currentOverlayStarted && currentOverlayResumed) {
				if(currentOverlay != null) {
					currentOverlay.pause();
				}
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
