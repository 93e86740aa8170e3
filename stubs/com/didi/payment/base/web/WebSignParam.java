// Stand-in for the payment SDK's web container: what the card sign (3DS) web page is opened with.
package com.didi.payment.base.web;

import android.app.Activity;

public class WebSignParam {
    public Activity activity;
    public String title;
    public String url;
    public String postData;
    public String backUrl;
    public int requestCode;
}
