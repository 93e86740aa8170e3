/*
 * Gson-mapped reply to a driver's accept-trip request. It carries a success flag, a message and a
 * trip id, plus face-check session data, and its two error-code constants mark when face
 * recognition or real-name verification is needed.
 */
package com.didi.oasis.orderflow.accepttrip.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class DriverAcceptTripResponse extends OasBaseObject {
    // 需要人脸识别
    public static int ERROR_CODE_NEED_FACE_RECOGNIZE = 29902;
    // 实名认证未通过
    public static int ERROR_CODE_DRIVER_UNVERIFIED = 29903;

    public String message;
    public String text;
    @SerializedName("url")
    public String url;
    @SerializedName("trip_id")
    public String tripId;
    public boolean success;
    @SerializedName("face_session_id")
    public String faceSessionId;
    @SerializedName("face_biz_code")
    public int faceBizCode;
}
