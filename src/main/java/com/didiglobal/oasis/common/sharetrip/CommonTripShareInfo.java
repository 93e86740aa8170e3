package com.didiglobal.oasis.common.sharetrip;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

/**
 * What sharing a trip needs: the share page's title and URL.
 */
public class CommonTripShareInfo extends OasBaseObject {

    @SerializedName("share_title")
    public String shareTitle;

    @SerializedName("share_url")
    public String shareUrl;
}
