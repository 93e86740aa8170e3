package com.didi.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * Routes the "drouter_url" of a new intent that reaches the running home, as the home does with
 * the intent it starts with (MainActivityImpl.checkDrouterUrl).
 */
@ServiceProvider(MainActivityIntentFilter.class)
public class DRouterIntentFilter implements MainActivityIntentFilter {

    @Override
    public boolean doFilter(Intent intent, Activity activity, BusinessContextHelper helper) {
        String url = null;
        try {
            url = intent.getStringExtra("drouter_url");
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        DRouter.build(url).start(activity);
        return true;
    }
}
