/*
 * Plain data model with one public string field, url, which Gson fills from the JSON key "url".
 */
package com.didiglobal.vamos.home.toolbar.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class VasDrvHomeToolbarAwardModel extends OasBaseObject {

    @SerializedName("url")
    public String url;
}
