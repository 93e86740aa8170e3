package com.didi.sdk.lawpop;

import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;

/**
 * A law page opened by its bare URL (extra "intent_url"), without a title.
 */
public class SimpleWebActivity extends WebActivity {

    static final String EXTRA_URL = "intent_url";

    @Override
    protected WebViewModel getWebViewModel() {
        WebViewModel model = new WebViewModel();
        model.url = getIntent().getStringExtra(EXTRA_URL);
        return model;
    }
}
