/*
 * Gson-mapped tag options: a title plus tag groups, one per level, each with a description, guide
 * texts and its own tag list. EvaluateTagImpl is the shared tag entry, also reused by
 * PaxHasEvaluateData.
 */
package com.didiglobal.vamos.comp.evaluate.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaxUnEvaluateData extends OasBaseObject{

    @SerializedName("title")
    public String title;

    @SerializedName("tags")
    public List<CarEvaluateTag> tags;

    /**
     * Non-static inner class; fields without SerializedName map by their own names, such as level
     * and tag_guide.
     */
    public class CarEvaluateTag extends OasBaseObject{

        public int level;
        public String level_description;
        public String tag_guide;
        public String refine_guide;
        @SerializedName("tag_list")
        public List<EvaluateTagImpl> tag_list;
    }

    /**
     * Static, unlike CarEvaluateTag, so it can be created without an outer instance; its JSON keys
     * are tag_text, tag_id and tag_icon.
     */
    public static class EvaluateTagImpl extends OasBaseObject{
        @SerializedName("tag_text")
        private String text;
        @SerializedName("tag_id")
        private long id;
        @SerializedName("tag_icon")
        private String icon;

        public EvaluateTagImpl(){}

        public EvaluateTagImpl(long id, String text,String icon){
            this.id = id;
            this.text = text;
            this.icon = icon;
        }

        public String getText(){
            return text;
        }

        public long getId(){
            return id;
        }

        public String getIcon() {
            return icon;
        }
    }

}
