package com.didi.map.global.model;

import java.io.Serializable;

/**
 * How to board at a special pick-up place (airport, station): a kind, a title, an icon and the
 * guidance texts.
 */
public class AboardInfo implements Serializable {
    public int type;
    public String title;
    public String icon;
    public String description;
    public String guidance;
}
