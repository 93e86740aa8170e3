package com.didi.soda.customer.foundation.rpc.entity;

import com.google.gson.JsonObject;

/**
 * What a native popup is fetched for: the page position and its extra parameters.
 */
public class NAPopUpParamsEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    /** The page position that asks for a popup. */
    public int position;
    /** Extra parameters, sent as JSON. */
    public JsonObject popUpExtEntity;
}
