package com.didi.soda.customer.foundation.rpc.entity.topgun;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * One component of the home feed: its type code, its id, its template (for server-drawn
 * components) and its data.
 */
public class ComponentEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    @SerializedName("type")
    public String type;
    @SerializedName("componentId")
    public String mComponentId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("componentV2")
    public ComponentV2 mComponentV2;
    @SerializedName("data")
    public JsonObject mData;

    /** The server template that draws the component. */
    public static class ComponentV2 implements IEntity {
        private static final long serialVersionUID = 1L;

        @SerializedName("tmplId")
        private String tmplId;
        @SerializedName("tmplTag")
        private String tmplTag;

        public String getTmplId() {
            return tmplId;
        }

        public void setTmplId(String tmplId) {
            this.tmplId = tmplId;
        }

        public String getTmplTag() {
            return tmplTag;
        }
    }
}
