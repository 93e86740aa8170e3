/*
 * Holds the text, link, picture and caption values as public final fields, assigned once in the
 * constructor and read directly.
 */
package com.quavaro.v2.model.transferobject;

public class FacebookShare {
    public final String text;
    public final String link;
    public final String picture;
    public final String caption;

    public FacebookShare(String text, String link, String picture, String caption) {
        this.text = text;
        this.link = link;
        this.picture = picture;
        this.caption = caption;
    }
}
