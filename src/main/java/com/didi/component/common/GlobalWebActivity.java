package com.didi.component.common;

import com.didi.sdk.webview.WebActivity;

/** The ride product's web page (help, rules): the page of the "web_view_model" extra. */
public class GlobalWebActivity extends WebActivity {
}
