// Stand-in for the maker's safety-toolkit SDK: the answer of a trip-share request (title and link to share).
package com.didi.safetoolkit.business.share.model;

import com.google.gson.annotations.SerializedName;

public class SfShareResponse {
    public int errno;
    public String errmsg;
    public Data data;

    public static class Data {
        @SerializedName("share_title")
        public String shareTitle;
        @SerializedName("share_url")
        public String shareUrl;
    }
}
