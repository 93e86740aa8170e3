package com.didi.soda.blocks.entity;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * One action of a template callback, its parameters and the actions that follow its success or
 * error.
 */
public class ActionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String actionType;
    public JsonObject params;
    public List<ActionEntity> onSuccess;
    public List<ActionEntity> onError;
}
