/*
 * Gson-mapped response holding a default title and a list of per-score tag groups. Each group
 * carries a description and good and bad tag lists, and getTagList picks which of the two lists to
 * show.
 */
package com.didiglobal.vamos.comp.evaluate.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrvEvaluateTagListData extends OasBaseObject {

    @SerializedName("defaultContent")
    public String title;

    @SerializedName("scores")
    public List<DrvEvaluateTagList> tags;

    /**
     * Non-static inner class, so each instance belongs to an outer DrvEvaluateTagListData.
     */
    public class DrvEvaluateTagList extends OasBaseObject{

        @SerializedName("score")
        public int level;
        @SerializedName("description")
        public String level_description;
        @SerializedName("goodTags")
        public List<DrvEvaluateTag> good_list;
        @SerializedName("badTags")
        public List<DrvEvaluateTag> bad_list;

        /**
         * Returns the good tags when that list is non-empty, otherwise the bad tags, which may be
         * null; an empty good list with a null bad list yields null.
         */
        public List<DrvEvaluateTag> getTagList(){
            if(good_list!=null&&good_list.size()>0){
                return good_list;
            }
            return bad_list;
        }
    }

    /**
     * Tag entry holding the display text and the tagId from the server.
     */
    public static class DrvEvaluateTag extends OasBaseObject{
        @SerializedName("text")
        private String text;
        @SerializedName("tagId")
        private long id;

        public DrvEvaluateTag(){}

        public DrvEvaluateTag(long id, String text){
            this.id = id;
            this.text = text;
        }

        public String getText(){
            return text;
        }

        public long getId(){
            return id;
        }
    }

}
