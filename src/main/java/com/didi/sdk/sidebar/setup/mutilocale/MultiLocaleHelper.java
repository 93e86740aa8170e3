package com.didi.sdk.sidebar.setup.mutilocale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.didi.sdk.common.DDRpcServiceHelper;
import com.didi.sdk.misconfig.store.MisConfigServerParams;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.push.http.BaseObject;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Applies the chosen language to the app's resources and sends it to the user's profile.
 */
public class MultiLocaleHelper {

    /** Profile option that holds the user's language. */
    static final String OPTION_LANG = "lang";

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
        Locale.setDefault(locale);
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /** Makes the tag the app's language and applies it to the app's resources. */
    public void switchLocale(Context context, String localeTag) {
        MultiLocaleStore.getInstance().setLocaleCode(context, localeTag);
        refreshAppLocale(context);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            refreshAppLocale(app);
        }
    }

    /** Sends the language to the user's profile; the callback gets the server's answer. */
    public static void updateLocale2Server(String localeTag, Context context, RpcService.Callback<BaseObject> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", OPTION_LANG);
        params.put("value", localeTag);
        params.put("token", NationTypeUtil.getNationComponentData().getLoginInfo().getToken());
        ModifyLangService service = DDRpcServiceHelper.getRpcServiceFactory()
                .newRpcService(ModifyLangService.class, MisConfigServerParams.getUrl(context));
        service.modifyLang(params, callback);
    }
}
