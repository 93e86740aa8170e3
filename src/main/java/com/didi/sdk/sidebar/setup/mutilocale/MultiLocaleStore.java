package com.didi.sdk.sidebar.setup.mutilocale;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.DIDIBaseApplication;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The language the app shows: the one the user chose (kept in preferences), else the device's.
 * Also the languages the app offers and the one being uploaded to the profile.
 */
public class MultiLocaleStore {

    private static final MultiLocaleStore INSTANCE = new MultiLocaleStore();

    private static final String SP_NAME = "multi_locale";

    private static final String KEY_LOCALE = "locale_code";

    /** Tags offered on the language page, in the order shown; names come from resources. */
    private static final String[] SUPPORTED = {"en-US", "es-MX", "es-419", "pt-BR", "ja-JP", "zh-CN"};

    private static final int[] NAMES = {R.string.lang_name_en, R.string.lang_name_es_mx,
            R.string.lang_name_es_latin, R.string.lang_name_pt_br, R.string.lang_name_ja, R.string.lang_name_zh_cn};

    private final MultiLocaleHelper helper = new MultiLocaleHelper();

    private String localeCode;

    private String uploadLocaleCode = "";

    public static MultiLocaleStore getInstance() {
        return INSTANCE;
    }

    public MultiLocaleHelper getLocaleHelper() {
        return helper;
    }

    public String getLocaleCode() {
        if (localeCode == null) {
            Context context = DIDIBaseApplication.getAppContext();
            if (context != null) {
                localeCode = prefs(context).getString(KEY_LOCALE, null);
            }
        }
        return localeCode == null ? Locale.getDefault().toLanguageTag() : localeCode;
    }

    /** Makes the code the app's language and keeps it for later launches. */
    public void setLocaleCode(Context context, String code) {
        localeCode = code;
        prefs(context).edit().putString(KEY_LOCALE, code).apply();
    }

    public Locale getLocale() {
        return Locale.forLanguageTag(getLocaleCode());
    }

    /** The code being uploaded to the profile; "" when none is. */
    public String getUploadLocaleCode() {
        return uploadLocaleCode;
    }

    public void setUploadLocaleCode(String code) {
        uploadLocaleCode = code == null ? "" : code;
    }

    /**
     * The languages offered, each named in its own language; with markSelected the current one
     * is checked.
     */
    public List<LocaleModel> getSupportedLocaleList(boolean markSelected) {
        Context context = DIDIBaseApplication.getAppContext();
        List<LocaleModel> list = new ArrayList<>();
        String current = getLocaleCode();
        for (int i = 0; i < SUPPORTED.length; i++) {
            LocaleModel model = new LocaleModel(SUPPORTED[i], context.getString(NAMES[i]));
            model.isSelected = markSelected && TextUtils.equals(SUPPORTED[i], current);
            list.add(model);
        }
        return list;
    }

    private static SharedPreferences prefs(Context context) {
        return SystemUtils.getSharedPreferences(context, SP_NAME, Context.MODE_PRIVATE);
    }
}
