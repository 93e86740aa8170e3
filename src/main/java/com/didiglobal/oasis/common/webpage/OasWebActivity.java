/*
 * Activity that hosts a hybrid FusionWebView. It reads a serialized WebViewModel from the intent
 * and closes at once when the model or its URL is missing. Otherwise it applies the model's cache
 * and title settings, then loads the URL once OasWebUrlManager has added the model's parameters.
 * As a HybridableContainer it gives the bridge its activity and web view, and it exports the login
 * module to pages. Back steps through the page history before leaving the screen.
 */
package com.didiglobal.oasis.common.webpage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.fusionbridge.module.LoginModule;
import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.web.OasWebUrlManager;

/**
 * The oasis web page screen (personal centre, online help): loads the URL of the intent's
 * "web_view_model" with its parameters. Its pages reach the exported JS-bridge modules (VamosModule).
 */
public class OasWebActivity extends Activity implements HybridableContainer {

    public static final String EXTRA_WEB_VIEW_MODEL = "web_view_model";

    private FusionWebView mWebView;
    private String mLoadedUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new FusionWebView(this);
        // The container is attached and the module is added before any page loads, so scripts on
        // the first page can already reach them.
        mWebView.attachContainer(this);
        mWebView.addExportModuleInstance(new LoginModule(this));
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        setContentView(mWebView);
        WebViewModel model = (WebViewModel) getIntent().getSerializableExtra(EXTRA_WEB_VIEW_MODEL);
        // The content view is already set, so finishing here closes a blank screen without loading
        // anything.
        if (model == null || TextUtils.isEmpty(model.url)) {
            finish();
            return;
        }
        // Without cache support every load bypasses the cache; otherwise the default cache mode
        // stays.
        if (!model.isSupportCache) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        if (!TextUtils.isEmpty(model.title)) {
            setTitle(model.title);
        }
        // Kept so getLoadedUrl can report the exact URL with its parameters; it stays null when
        // the activity finished early.
        mLoadedUrl = OasWebUrlManager.buildUrl(model.url, model.getParams());
        mWebView.loadUrl(mLoadedUrl);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FusionWebView getWebView() {
        return mWebView;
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
