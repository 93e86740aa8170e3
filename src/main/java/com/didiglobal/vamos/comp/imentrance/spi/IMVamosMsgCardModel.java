/*
 * Holds one message card's payload, filled by Gson from the JSON key named in each field's
 * SerializedName. Keys missing from the JSON leave strings null and numbers 0. The card view shows
 * the text fields and compares driver_uid and passenger_uid with the current user id to choose
 * which detail page to open.
 */
package com.didiglobal.vamos.comp.imentrance.spi;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class IMVamosMsgCardModel extends OasBaseObject {
    /**
     * {
     * "departure_time_display": "0:04 Hoy",
     * "match_degree": "100%",
     * "display_price": "370",
     * "passenger_count": "Tiene noticias sobre usted.",
     * "title": "Nueva disponible reserva",
     * "product_id": 237,
     * "trip_id": "",
     * "order_id": "",
     * "passenger_uid": 0,
     * "driver_uid": 0,
     * "role": 1,
     * "btn_title": "Ver detalles"
     * }
     */

    @SerializedName("departure_time_display")
    public String departure_time_display;

    @SerializedName("match_degree")
    public String match_degree;

    @SerializedName("display_price")
    public String display_price;

    @SerializedName("passenger_count")
    public String passenger_count;

    @SerializedName("title")
    public String title;

    @SerializedName("start_address")
    public String start_address;

    @SerializedName("end_address")
    public String end_address;

    @SerializedName("product_id")
    public int product_id;

    @SerializedName("trip_id")
    public String trip_id;

    @SerializedName("order_id")
    public String order_id;

    /**
     * Both uids are longs that the card view turns into decimal strings to compare with the
     * current uid, so an absent uid (0) matches only a current uid of "0".
     */
    @SerializedName("passenger_uid")
    public long passenger_uid;

    @SerializedName("driver_uid")
    public long driver_uid;

    @SerializedName("role")
    public int role;

    @SerializedName("btn_title")
    public String btn_title;

}
