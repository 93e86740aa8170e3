package com.didiglobal.xengine.template.temp.mdel;

import com.didiglobal.xengine.template.temp.XERichTextContent;

import java.io.Serializable;
import java.util.List;

/**
 * A text of a card: the string, its colour and size, and styled ranges.
 */
public class XEModelContent implements Serializable {
    public String text;
    public String color;
    public int font_size;
    public List<XERichTextContent> rich_text;
}
