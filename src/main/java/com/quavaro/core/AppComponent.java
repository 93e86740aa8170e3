package com.quavaro.core;

import android.app.Application;

import com.google.gson.Gson;
import com.quavaro.R;
import com.quavaro.app.analytics.AnalyticsTracker;
import com.quavaro.data.network.api.ApiClient;
import com.quavaro.data.network.api.DriverApi;
import com.quavaro.data.network.api.RideApi;
import com.quavaro.data.repository.RideRepository;
import com.quavaro.tracking.Tracker;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The application-wide objects the older screens share, one set per Application.
 */
public final class AppComponent implements com.quavaro.injection.component.ApplicationComponent {
    private static final Map<Application, AppComponent> COMPONENTS = new WeakHashMap<>();

    private final AnalyticsTracker analyticsTracker = new AnalyticsTracker();
    private final Application application;
    private RideApi rideApi;

    private AppComponent(Application application) {
        this.application = application;
    }

    /** The component of [application], under the name the push handler calls. */
    public static AppComponent create(Application application) {
        return from(application);
    }

    /** Where push events go first: the ride screen, while it shows. */
    public static NotificationCenter getEventHandler(Application application) {
        return NotificationCenter.of(application);
    }

    public static synchronized AppComponent from(Application application) {
        AppComponent component = COMPONENTS.get(application);
        if (component == null) {
            component = new AppComponent(application);
            COMPONENTS.put(application, component);
        }
        return component;
    }

    /** The ride API on the app's API host, made on first use. */
    public synchronized RideApi rideApi() {
        if (rideApi == null) {
            rideApi = new ApiClient(ApiHost.url(), new Gson()).create(RideApi.class);
        }
        return rideApi;
    }

    /** The Retrofit interface [api] on the app's API host. */
    public <T> T api(Class<T> api) {
        return new ApiClient(ApiHost.url(), new Gson()).create(api);
    }

    public DriverApi driverApi() {
        return api(DriverApi.class);
    }

    @Override
    public RideRepository rideRepository() {
        return new RideRepository(rideApi(), new Gson());
    }

    /** The app and device details sent with a registration. */
    public com.quavaro.data.model.Device device() {
        String versionName = "";
        String versionCode = "";
        try {
            android.content.pm.PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = String.valueOf(info.versionName);
            versionCode = String.valueOf(info.versionCode);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // The app always knows its own package.
        }
        return new com.quavaro.data.model.Device(versionName, versionCode, android.os.Build.VERSION.SDK_INT,
                android.os.Build.MODEL, java.util.Locale.getDefault().toString());
    }

    @Override
    public com.quavaro.data.repository.CategoryRepository categoryRepository() {
        return new com.quavaro.data.repository.CategoryRepository(api(com.quavaro.data.network.api.CategoryApi.class),
                System::currentTimeMillis);
    }

    public com.quavaro.data.repository.TipRepository tipRepository() {
        return new com.quavaro.data.repository.TipRepository(api(com.quavaro.data.network.api.PaymentApi.class));
    }

    @Override
    public Tracker tracker() {
        return new Tracker(application);
    }

    public Application application() {
        return application;
    }

    /** The analytics events, under the name the payment screen calls. */
    public AnalyticsTracker analytics() {
        return analyticsTracker;
    }

    @Override
    public AnalyticsTracker analyticsTracker() {
        return analyticsTracker;
    }
}
