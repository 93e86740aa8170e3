package com.didi.soda.blocks.model;

import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * A template widget bound to its data: resolved props, context and callbacks, its children and
 * its parent.
 */
public class WidgetNodeModel {
    public String id;
    public String name;
    public Object dataModel;
    public HashMap<String, Object> context;
    public HashMap<String, Object> contextParams;
    public HashMap<String, Object> props;
    public List<CallBackModel> callbacks;
    public int visibility = View.VISIBLE;
    public List<WidgetNodeModel> children;
    public WidgetNodeModel parent;
}
