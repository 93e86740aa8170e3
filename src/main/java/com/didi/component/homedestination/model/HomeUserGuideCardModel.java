package com.didi.component.homedestination.model;

/**
 * What a new-user guide card on home shows: its title, its button, the line of its bottom area,
 * and the card's background and bottom icon (resource ids; none when null).
 */
public class HomeUserGuideCardModel {

    public String title = "";
    public String rightButtonStr;
    public String bottomAreaTextStr;
    public Integer contentBgResourceId;
    public Integer bottomAreaLeftIconResourceId;
}
