package com.didiglobal.oasis.common.webpage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.web.OasWebUrlManager;

/**
 * The oasis web page screen (personal centre, online help): loads the URL of the intent's
 * "web_view_model" with its parameters.
 */
public class OasWebActivity extends Activity {

    public static final String EXTRA_WEB_VIEW_MODEL = "web_view_model";

    private WebView mWebView;
    private String mLoadedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        setContentView(mWebView);
        WebViewModel model = (WebViewModel) getIntent().getSerializableExtra(EXTRA_WEB_VIEW_MODEL);
        if (model == null || TextUtils.isEmpty(model.url)) {
            finish();
            return;
        }
        if (!model.isSupportCache) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        if (!TextUtils.isEmpty(model.title)) {
            setTitle(model.title);
        }
        mLoadedUrl = OasWebUrlManager.buildUrl(model.url, model.getParams());
        mWebView.loadUrl(mLoadedUrl);
    }

    /** The URL the page loaded, with its parameters. */
    public String getLoadedUrl() {
        return mLoadedUrl;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
