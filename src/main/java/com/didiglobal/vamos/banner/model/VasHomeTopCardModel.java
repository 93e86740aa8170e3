/*
 * Response model whose oasis_home_topCardFeeds object holds a result list of banner entries; Gson
 * leaves topCardFeeds or result null when the key is absent.
 */
package com.didiglobal.vamos.banner.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VasHomeTopCardModel extends OasBaseObject {


    @SerializedName("oasis_home_topCardFeeds")
    public TopCardFeedsInfo topCardFeeds;

    public static class TopCardFeedsInfo implements OasGsonStruct {

        @SerializedName("result")
        public List<VasBannerInfo> result;
    }

}
