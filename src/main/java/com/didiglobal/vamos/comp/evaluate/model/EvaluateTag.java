/*
 * Plain value holding tag text with an optional id and icon; the one-argument constructor leaves
 * id at 0 and icon null.
 */
package com.didiglobal.vamos.comp.evaluate.model;

public class EvaluateTag {
    private String tag;
    private long id;
    private String icon;

    public EvaluateTag(String tag) {
        this.tag = tag;
    }

    public EvaluateTag(String tag, long id,String icon) {
        this.tag = tag;
        this.id = id;
        this.icon = icon;
    }

    public String getText(){
        return tag;
    }

    public long getId(){
        return id;
    }

    public String getIcon() {
        return icon;
    }
}
