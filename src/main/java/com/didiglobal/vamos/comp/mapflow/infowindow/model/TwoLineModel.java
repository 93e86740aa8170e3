/*
 * Pairs a title and a subtitle as CharSequence so that either can carry styled text; the fields
 * are public and can still be written after construction.
 */
package com.didiglobal.vamos.comp.mapflow.infowindow.model;

/**
 * 两行内容（标题和副标题）的气泡模型。
 */
public class TwoLineModel extends CommonInfoWindowModel {
    public CharSequence title;
    public CharSequence subTitle;

    public TwoLineModel(CharSequence title, CharSequence subTitle) {
        this.title = title;
        this.subTitle = subTitle;
    }
}
