package com.didi.soda.blocks.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * One widget of a template as the server sends it: context, props and callbacks hold "{{key}}"
 * references to the data; "loop" names an array whose elements each get the first child.
 */
public class WidgetNodeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public JsonObject context;
    public JsonObject props;
    public List<CallBackEntity> callbacks;
    public String loop;
    public List<WidgetNodeEntity> children;
}
