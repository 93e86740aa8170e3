/*
 * Builds its view in code: a FusionWebView fills a FrameLayout, with a centered ProgressBar over
 * it. The fragment is attached as the web view's container, and a LoginModule is exported to its
 * pages. The WebViewClient shows the progress bar when a page starts and hides it when the page
 * finishes. The URL comes from openUrl if that was called while there was no view, otherwise from
 * the WebViewModel in the arguments. onDestroyView destroys the web view and drops both views, so
 * an openUrl call after that only stores the URL for the next onCreateView.
 */
package com.didi.sdk.webview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.sdk.fusionbridge.module.LoginModule;

/**
 * A page inside the app that shows web content: the {@link WebViewModel} in the arguments under
 * "web_view_model" says what to load. A progress bar shows while a page loads. Its pages reach
 * the exported JS-bridge modules (hybrid container).
 */
public class WebFragment extends Fragment implements HybridableContainer {

    public static final String KEY_WEB_VIEW_MODEL = "web_view_model";

    /**
     * Non-null only between onCreateView and onDestroyView; openUrl chooses between loading and
     * storing on this.
     */
    private FusionWebView mWebView;
    private ProgressBar mProgress;
    /**
     * Set only while there is no web view, and never cleared. A recreated view therefore loads it
     * again in preference to the arguments, even if later openUrl calls loaded other pages
     * directly.
     */
    private String mPendingUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mWebView = new FusionWebView(inflater.getContext());
        mWebView.attachContainer(this);
        mWebView.addExportModuleInstance(new LoginModule(this));
        // These callbacks go through showProgress and hideProgress, which check mProgress for null
        // because onDestroyView clears it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(inflater.getContext());
        mProgress.setVisibility(View.GONE);
        root.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        String url = mPendingUrl;
        // A pending URL wins. Otherwise the url is read from the model in the arguments, and a
        // missing model or a null or empty url loads nothing.
        if (url == null && getArguments() != null && getArguments().getSerializable(KEY_WEB_VIEW_MODEL) instanceof WebViewModel) {
            url = ((WebViewModel) getArguments().getSerializable(KEY_WEB_VIEW_MODEL)).url;
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        return root;
    }

    /** Loads the url now, or when the page's view is made. */
    public void openUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        } else {
            mPendingUrl = url;
        }
    }

    @Override
    public FusionWebView getWebView() {
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // The web view is removed from its parent, then destroyed, then nulled, so openUrl
            // afterwards stores the URL instead of touching a destroyed view.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        mProgress = null;
    }

    protected void showProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }
}
