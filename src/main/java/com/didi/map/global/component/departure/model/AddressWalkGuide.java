package com.didi.map.global.component.departure.model;

/** The walk guide to a pick-up spot: the web page with its photos. */
public class AddressWalkGuide {
    private final String guidePhotoH5;

    public AddressWalkGuide(String guidePhotoH5) {
        this.guidePhotoH5 = guidePhotoH5;
    }

    public String getGuidePhotoH5() {
        return guidePhotoH5;
    }
}
