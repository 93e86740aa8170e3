package com.didi.component.common.h5;

import com.didi.sdk.webview.WebActivity;

/**
 * The price rules web page opened from the price detail: the page of the "web_view_model" extra.
 */
public class PriceDetailWebActivity extends WebActivity {
}
