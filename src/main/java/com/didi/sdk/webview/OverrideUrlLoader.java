package com.didi.sdk.webview;

import android.webkit.WebView;

/**
 * Same parameters as WebViewClient.shouldOverrideUrlLoading: the WebView and the url being loaded.
 */
public interface OverrideUrlLoader {

    /**
     * The interface to tackle with  the WebPage to redirect, Must implement this interface
     */
    boolean shouldOverrideUrlLoading(WebView webView, String url);

}
