package com.didi.soda.customer.foundation.rpc.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of the search results: its id, title, type and components.
 */
public class ModuleEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String moduleId;
    public String title;
    public String type;
    @SerializedName("components")
    public List<ComponentEntity> mComponentEntityList = new ArrayList<>();
}
