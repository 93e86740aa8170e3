package com.didi.map.global.component.departure.model;

/**
 * Extra info the server sends with a departure address: the notice shown under it and the walk
 * guide to the pick-up spot.
 */
public class AddressExtendInfo {
    private final String subNoticeTitle;
    private final AddressWalkGuide walkGuide;

    public AddressExtendInfo(String subNoticeTitle, AddressWalkGuide walkGuide) {
        this.subNoticeTitle = subNoticeTitle;
        this.walkGuide = walkGuide;
    }

    public String getSubNoticeTitle() {
        return subNoticeTitle;
    }

    public AddressWalkGuide getWalkGuide() {
        return walkGuide;
    }
}
