/*
 * Opens a URL from the safety toolkit in the app's web activity. When a country can be resolved
 * from the presenter's business context, the URL is tagged with that trip country first.
 */
package com.didiglobal.vamos.safetoolkit.spi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.component.core.IPresenter;
import com.didi.safetoolkit.api.ISfUriDispatcherServices;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.PresenterHolder;

@ServiceProvider(value = {ISfUriDispatcherServices.class}, alias = "vamos")
public class UriDispatcherProvider implements ISfUriDispatcherServices {

    @Override
    public void handleUri(Context context, String url) {
        IPresenter presenter = PresenterHolder.getIns().getPresenter();
        // An empty or null URL, or a presenter that is not a safety-toolkit presenter, is dropped
        // silently with nothing logged.
        if (!TextUtils.isEmpty(url) && presenter instanceof AbsSafeToolkitPresenter) {
            CountryInfo country = VasBusinessUtils.getCountryInfo(((AbsSafeToolkitPresenter) presenter).getComponentParams().bizCtx);
            if (null != country) {
                String countryCode = country.getCountryIsoCode();
                // The parameter is appended, not replaced, so an existing TripCountry stays and a
                // second one follows; for example "?a=1" becomes "?a=1&TripCountry=<code>".
                Uri uri = Uri.parse(url);
                url = uri.buildUpon()
                        .appendQueryParameter("TripCountry", countryCode)
                        .build()
                        .toString();
            }
            // Opens even when no country was found, using the URL unchanged.
            Intent intent = new Intent(context, OasWebActivity.class);
            intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(url));
            context.startActivity(intent);
        }
    }
}
