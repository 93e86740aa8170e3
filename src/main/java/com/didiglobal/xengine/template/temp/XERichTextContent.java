/*
 * Serializable, all-public record of one rich-text styling entry; every numeric field defaults to
 * zero and color and link to null until assigned.
 */
package com.didiglobal.xengine.template.temp;

import java.io.Serializable;

/**
 * describe： 富文本配置
 */
public class XERichTextContent implements Serializable {

    public String color; //颜色
    public int bold;     //加粗
    public int italic;   //斜体
    public int start;
    public int length;
    public int script;
    public int through;
    public int font_size;
    public String link;

    public XERichTextContent() {
    }

}
