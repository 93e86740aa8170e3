/*
 * Serializable parameters for opening a pay web page; contentType is TYPE_COMMON unless set to
 * TYPE_COUPON.
 */
package global.didi.pay.web;

import android.content.Context;

import java.io.Serializable;

public class UniPayWebModel implements Serializable {
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_COUPON = 1;

    public int contentType = TYPE_COMMON;

    public String url;
    public String sid;
    public Context context;
    public int intentFlag;
    public int requestCode;
}
