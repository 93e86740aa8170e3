/*
 * Holds one departure place: the place, the recommended flag and the display name are fixed when
 * the object is built. Zone status, fences, point count, language, guidance, geofence tags and
 * recommended destinations are filled in afterwards, through the public fields or the setters. The
 * getters return the stored references as they are. Serializing the object writes every field, so
 * the place, fence and guidance objects it holds go with it.
 */
package com.didi.sdk.map.mappoiselect.model;

import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.SpecialPoiGuidance;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The departure the pin stands on: the place, whether it is a recommended pick-up point, and the
 * fence, guidance and destinations the place service sent with it.
 */
public class DepartureAddress implements Serializable {
    /**
     * There is no setter for this, so a different place needs a new object.
     */
    private final RpcPoi address;
    private final boolean isRecommendPoi;
    private final String displayName;

    /** 1: the place lies in a no-stop zone. */
    public int zoneStatus;
    public FenceInfo noStopZoneInfo;
    public FenceInfo fenceInfo;
    public int pickUpPointSize;

    /**
     * This stays null until setLanguage is called, and so do the guidance, tags and destinations
     * below until their setters run.
     */
    private String language;
    private SpecialPoiGuidance specialPoiGuidance;
    private ArrayList<String> geofenceTags;
    private ArrayList<RpcPoi> recommendDestinations;

    public DepartureAddress(RpcPoi address, boolean isRecommendPoi, String displayName) {
        this.address = address;
        this.isRecommendPoi = isRecommendPoi;
        this.displayName = displayName;
    }

    public RpcPoi getAddress() {
        return address;
    }

    public boolean isRecommendPoi() {
        return isRecommendPoi;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public SpecialPoiGuidance getSpecialPoiGuidance() {
        return specialPoiGuidance;
    }

    public void setSpecialPoiGuidance(SpecialPoiGuidance specialPoiGuidance) {
        this.specialPoiGuidance = specialPoiGuidance;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it also changes this
     * object's tags.
     */
    public ArrayList<String> getGeofenceTags() {
        return geofenceTags;
    }

    public void setGeofenceTags(ArrayList<String> geofenceTags) {
        this.geofenceTags = geofenceTags;
    }

    public ArrayList<RpcPoi> getRecommendDestinations() {
        return recommendDestinations;
    }

    public void setRecommendDestinations(ArrayList<RpcPoi> recommendDestinations) {
        this.recommendDestinations = recommendDestinations;
    }
}
