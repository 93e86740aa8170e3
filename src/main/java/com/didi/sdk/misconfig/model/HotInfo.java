package com.didi.sdk.misconfig.model;

/**
 * The "hot" label of one top-bar tab: the tab's group type, its icon and the MD5 that identifies
 * this campaign, so a dismissed label stays hidden until the MD5 changes.
 */
public class HotInfo {

    public String hotTab;

    public String hotUrl;

    /**
     * 0: the red point may be dismissed by selecting the tab; other values keep it.
     */
    public int hotShowType;

    public String MD5;
}
