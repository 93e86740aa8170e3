package com.didi.global.globaluikit.model;

/**
 * Plain text style holder; bold and italic are int flags, not booleans.
 */
public class LEGOTextModel {
    /**
     * text content
     */
    public String text;
    /**
     * unit sp
     */
    public int size;
    /**
     * text color
     */
    public String color;
    /**
     * is bold
     */
    public int bold;
    /**
     * is italic
     */
    public int italic;
}
