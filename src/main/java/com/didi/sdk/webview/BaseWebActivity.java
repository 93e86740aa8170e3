package com.didi.sdk.webview;

/**
 * The host's plain web page: the {@link WebViewModel} passed as extra "web_view_model".
 */
public class BaseWebActivity extends WebActivity {
}
