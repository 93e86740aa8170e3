package com.didi.sdk.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.util.Map;

/**
 * A web page of the app: the page of the {@link WebViewModel} passed as extra "web_view_model",
 * under a title bar with its title; the model's parameters go in the URL's query.
 */
public class WebActivity extends FragmentActivity {

    public static final String EXTRA_WEB_VIEW_MODEL = "web_view_model";

    protected WebView webView;

    protected CommonTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new CommonTitleBar(this);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar);
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        WebViewModel model = getWebViewModel();
        if (model != null) {
            titleBar.setTitle(model.title == null ? "" : model.title);
            String url = buildUrl(model);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /** The page to show; subclasses may build it from their own extras. */
    protected WebViewModel getWebViewModel() {
        Object model = getIntent().getSerializableExtra(EXTRA_WEB_VIEW_MODEL);
        return model instanceof WebViewModel ? (WebViewModel) model : null;
    }

    /** The model's URL with its parameters appended to the query. */
    public static String buildUrl(WebViewModel model) {
        if (model == null || TextUtils.isEmpty(model.url)) {
            return null;
        }
        StringBuilder url = new StringBuilder(model.url);
        char sep = model.url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : model.getParams().entrySet()) {
            url.append(sep).append(android.net.Uri.encode(param.getKey())).append('=')
                    .append(android.net.Uri.encode(param.getValue()));
            sep = '&';
        }
        return url.toString();
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
