package com.didi.soda.blocks.model;

import java.util.List;

/**
 * A widget event bound to its data: its type and its actions.
 */
public class CallBackModel {
    public String type;
    public List<ActionModel> actions;
}
