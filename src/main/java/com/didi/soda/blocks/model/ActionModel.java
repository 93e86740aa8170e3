package com.didi.soda.blocks.model;

import java.util.HashMap;
import java.util.List;

/**
 * An action bound to its data: its type, resolved parameters and follow-up actions.
 */
public class ActionModel {
    public String actionType;
    public HashMap<String, Object> params;
    public List<ActionModel> onSuccess;
    public List<ActionModel> onError;
}
