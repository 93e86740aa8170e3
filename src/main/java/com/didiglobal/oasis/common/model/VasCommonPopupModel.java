/*
 * Response object whose own field takes the JSON key "list" as an untyped Object, so Gson fills it
 * with generic maps, lists or primitives.
 */
package com.didiglobal.oasis.common.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class VasCommonPopupModel extends OasBaseObject {

    @SerializedName("list")
    public Object list;
}
