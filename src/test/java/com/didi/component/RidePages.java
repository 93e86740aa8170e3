package com.didi.component;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.core.IPresenter;
import com.didi.component.core.PresenterGroup;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.quavaro.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Opens ride pages as the app does: the home screen started, a page forwarded to over it by the ride business. */
public final class RidePages {

    private RidePages() {
    }

    /** Starts the home screen, and once it is up, opens [page] over it; the page is shown when this returns. */
    public static ActivityController<MainActivityImpl> open(Class<? extends Fragment> page) {
        ActivityController<MainActivityImpl> home = home();
        show(home.get(), page);
        return home;
    }

    /** Starts the home screen and lets its start-up work run. */
    public static ActivityController<MainActivityImpl> home() {
        ActivityController<MainActivityImpl> home = Robolectric.buildActivity(MainActivityImpl.class).setup();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** Opens [page] over the home, with a bundle as a forward hands it, and lets the page build. */
    public static void show(MainActivityImpl home, Class<? extends Fragment> page) {
        BusinessContext ride = ride(home);
        ride.getNavigation().transition(ride, new Intent().setClassName(home, page.getName()).putExtras(new Bundle()));
        ShadowLooper.idleMainLooper();
    }

    /** The home's ride business. */
    public static BusinessContext ride(MainActivityImpl home) {
        return (BusinessContext) home.getBusinessContext("ride");
    }

    /** The page shown over the home. */
    public static Fragment shown(MainActivityImpl home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first presenter of [type] under the page's top presenter, or null. */
    public static <T> T presenter(Fragment page, Class<T> type) throws ReflectiveOperationException {
        Field top = Class.forName("com.didi.component.base.BaseFragment").getDeclaredField("mTopPresenter");
        top.setAccessible(true);
        return find((PresenterGroup<?>) top.get(page), type);
    }

    private static <T> T find(PresenterGroup<?> group, Class<T> type) {
        for (IPresenter child : group.getChildren()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof PresenterGroup) {
                T found = find((PresenterGroup<?>) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Closes the pages opened over the home (their presenters leave the shared event publisher) and drops the order. */
    public static void close(MainActivityImpl home) {
        while (ride(home).getNavigation().popBackStack()) {
            ShadowLooper.idleMainLooper();
        }
        CarOrderHelper.saveOrder(null);
    }
}
