package com.didi.sdk.sidebar.setup.mutilocale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.sidebar.setup.mutilocale.country.ARLocaleInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.CLLocaleInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.COLocaleInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.CRLocalInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.DOLocaleInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.LocaleInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.PALocaleInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.PELocaleInterceptor;
import com.didi.sdk.sidebar.setup.mutilocale.country.PRLocaleInterceptor;

import java.util.List;
import java.util.Locale;

/**
 * Helpers of the language page: the device's own locale, the per-country relabelling of the
 * language list, the current language's name, and the way back to home after a switch.
 */
public class MultiLocaleUtil {

    /** Extra of the home intent after a language switch. */
    public static final String EXTRA_SWITCH_LOCALE = "switch_locale";

    private static final Locale DEFAULT_LOCALE = Resources.getSystem().getConfiguration().locale;

    /** The device's locale as the app found it, before any switch. */
    public static Locale getDefaultLocale() {
        return DEFAULT_LOCALE;
    }

    /** The interceptor of the country (its locale code is "es-" + country), or null. */
    static LocaleInterceptor interceptorForCountry(String country) {
        if (country == null) {
            return null;
        }
        LocaleInterceptor[] all = {new ARLocaleInterceptor(), new CLLocaleInterceptor(), new COLocaleInterceptor(),
                new CRLocalInterceptor(), new DOLocaleInterceptor(), new PALocaleInterceptor(),
                new PELocaleInterceptor(), new PRLocaleInterceptor()};
        for (LocaleInterceptor interceptor : all) {
            if (interceptor.getLocaleCode().endsWith("-" + country.toUpperCase(Locale.ROOT))) {
                return interceptor;
            }
        }
        return null;
    }

    /**
     * In a country with its own Spanish, the shared Latin-American entry takes that country's
     * name and stands last in the list.
     */
    public static void onIntercepteLocaleData(Context context, List<LocaleModel> list) {
        LocaleInterceptor interceptor = interceptorForCountry(
                NationTypeUtil.getNationComponentData().getLocCountry());
        if (interceptor == null) {
            return;
        }
        interceptor.transform();
        interceptor.onIntercepteLocaleDataByLocation(context, list);
        interceptor.onIntercepteLocaleData(context, list);
    }

    /** The name of the language the app shows now. */
    public static String getDisplayName() {
        Context context = DIDIBaseApplication.getAppContext();
        List<LocaleModel> list = MultiLocaleStore.getInstance().getSupportedLocaleList(false);
        onIntercepteLocaleData(context, list);
        String current = MultiLocaleStore.getInstance().getLocaleCode();
        for (LocaleModel model : list) {
            if (TextUtils.equals(model.localeTag, current)) {
                return model.name;
            }
        }
        return MultiLocaleStore.getInstance().getLocale().getDisplayName();
    }

    /** Back to a fresh home screen in the new language. */
    public static void toMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivityImpl.class);
        intent.putExtra(EXTRA_SWITCH_LOCALE, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
