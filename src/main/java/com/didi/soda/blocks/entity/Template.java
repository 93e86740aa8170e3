package com.didi.soda.blocks.entity;

import java.io.Serializable;

/**
 * One server template: its id and its widget tree as a JSON string (read into a WidgetNodeEntity).
 */
public class Template implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tmplId;
    public String content;
}
