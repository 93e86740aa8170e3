package com.didi.soda.blocks.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An event of a template widget (a click, an exposure) and the actions it runs.
 */
public class CallBackEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public List<ActionEntity> actions;
}
