package com.quavaro.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.quavaro.v2.model.Installation;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.dao.UserDao;
import com.quavaro.v2.util.UserAppExceptionHandler;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * The older screens' view of the application. One Application runs (the manifest's
 * DIDIApplication); it calls this hook through the service loader when it is created, and the
 * static accessors answer from that Application. It installs the crash handler that reports
 * uncaught exceptions to the API.
 */
public class UserApp extends ApplicationDelegate {

    /** The preferences file of the older screens. */
    public static final String PREFERENCES_NAME = "99taxis";

    private static Context context;
    private static WeakReference<Activity> lastActivity = new WeakReference<>(null);

    @Override
    public void onCreate(Application application) {
        context = application;
        if (!Model.isInitialized()) {
            Model.setInstance(new Model(new UserDao(application), Installation.INSTANCE.deviceUUID(application),
                    application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)));
        }
        com.quavaro.passenger.v3.networking.RideFeedbackSender.listen();
        Thread.setDefaultUncaughtExceptionHandler(new UserAppExceptionHandler());
    }

    public static Context getContext() {
        return context != null ? context : DIDIBaseApplication.getAppContext();
    }

    /** The device language and country, as the API takes them. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** No account access is asked for, so no e-mail is offered to prefill forms. */
    public static String getEmailFromAccounts() {
        return null;
    }

    /** The registration step on screen, so that a finished registration can close it. */
    public static void setLastActivity(Activity activity) {
        lastActivity = new WeakReference<>(activity);
    }

    public static Activity getLastActivity() {
        return lastActivity.get();
    }

    private static PackageInfo packageInfo() {
        Context c = getContext();
        if (c == null) return null;
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
