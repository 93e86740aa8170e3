package com.didi.component.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A guide dialog the server sends: its picture, title, lines of text, button text and the data
 * the dialog reports back with its clicks.
 */
public class NewGuidDialogModel implements Serializable {
    public String imgUrl;
    public String title;
    public List<String> textArray;
    public String btText;
    public String dataString;
}
