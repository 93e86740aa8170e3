package com.didi.sdk.sidebar.setup.mutilocale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the chosen app language to the resources in use.
 */
public class MultiLocaleHelper {

    private Activity mainActivity;

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public void refreshAppLocale(Context context) {
        Locale locale = MultiLocaleStore.getInstance().getLocale();
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        if (locale.equals(config.locale)) {
            return;
        }
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
