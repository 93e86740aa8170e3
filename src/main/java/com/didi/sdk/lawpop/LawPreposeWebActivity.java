package com.didi.sdk.lawpop;

import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;

/**
 * The law page linked from the sign-in law dialog: the page's URL gets the replace params
 * (extra "intent_replace_params") filled in.
 */
public class LawPreposeWebActivity extends WebActivity {

    static final String EXTRA_REPLACE_PARAMS = "intent_replace_params";

    @Override
    protected WebViewModel getWebViewModel() {
        WebViewModel model = super.getWebViewModel();
        Object params = getIntent().getSerializableExtra(EXTRA_REPLACE_PARAMS);
        if (model != null && params instanceof LawPreposeReplaceParams) {
            model.url = ((LawPreposeReplaceParams) params).apply(model.url);
        }
        return model;
    }
}
