package com.didi.global.globaluikit.popup.model;

/**
 * Arrow of a bubble: the side it points from ("top", "bottom_left", ...) and its offset in dp.
 */
public class LEGOBubbleArrow {
    public String direction;
    public int offset;
}
