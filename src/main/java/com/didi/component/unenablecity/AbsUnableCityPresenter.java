package com.didi.component.unenablecity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;

/**
 * Base presenter of the cards shown where the ride service cannot be used: a city not yet open
 * (or about to open), a stopped service, a passenger whose ordering is suspended, a driver safety
 * training to take. Its views open the card's web page or the destination search.
 */
public abstract class AbsUnableCityPresenter extends IPresenter<IUnableCityView> {

    protected BusinessContext mBizContext;

    public AbsUnableCityPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
    }

    /** Opens the card's detail page in the app's web page. */
    public void gotoWebPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel model = new WebViewModel();
        model.url = url;
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_view_model", model);
        startActivity(intent);
    }

    /** Opens the suggestion page (2002) to look for a destination. */
    public void gotoSugPage() {
        forward(2002, new Bundle());
    }
}
