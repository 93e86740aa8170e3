/*
 * Tests the food home guide page from three ways in: opening it through the router, tapping Skip
 * after the Food tab opens it, and pressing the device back key. Each path must close the guide
 * and fire the home manager's refresh listener once with the value 1. The router test installs a
 * page host that records each page and attaches it to the activity's content. The tab tests go
 * through a helper that sets a location, starts the main activity and taps the Food tab.
 */
package com.didi.soda;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.Views;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.soda.customer.R;
import com.didi.soda.customer.base.pages.CustomerPage;
import com.didi.soda.home.page.HomeGuidePage;
import com.didi.soda.manager.CustomerManagerLoader;
import com.didi.soda.manager.base.ICustomerHomeManager;
import com.didi.soda.router.DiRouter;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeGuidePageTest {

    /** The "guidePage" route opens the guide; back closes it and asks the home to locate and refresh. */
    @Test
    public void guideRouteOpensPageAndBackRefreshesHome() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<CustomerPage> pages = new ArrayList<>();
        // The page host records each routed page and attaches it to the content view, so the test
        // can reach the instance and its views.
        DiRouter.setPageHost((page, args) -> {
            pages.add(page);
            page.attach(content, args);
        });
        // Collects each refresh the home manager sends, so the test can check for exactly one call
        // with 1.
        List<Integer> refreshes = new ArrayList<>();
        ((CustomerManagerLoader.HomeManager) CustomerManagerLoader.loadManager(ICustomerHomeManager.class))
                .addRefreshListener(refreshes::add);

        // open returns true when the route finds a page.
        assertTrue(DiRouter.request().path("guidePage").open());
        HomeGuidePage page = (HomeGuidePage) pages.get(0);
        // The opened page is also registered as the hub for its route.
        assertEquals(page, DiRouter.getHub("guidePage"));
        // Runs posted work so the guide's views are bound before their text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Sign in with 99",
                ((TextView) content.findViewById(R.id.customer_v_home_guide_login)).getText().toString());

        // onHandleBack returns true when the guide consumes back; it must then fire one refresh
        // and leave the content view empty.
        assertTrue(page.onHandleBack());
        assertEquals(List.of(1), refreshes);
        assertEquals(0, content.getChildCount());
    }

    /** Where the city offers food delivery, its tab opens the guide; Skip closes it and asks the home to locate and refresh. */
    @Test
    public void foodTabOpensGuideAndSkipClosesIt() {
        MainActivityImpl home = openFoodTab();
        List<Integer> refreshes = new ArrayList<>();
        ((CustomerManagerLoader.HomeManager) CustomerManagerLoader.loadManager(ICustomerHomeManager.class))
                .addRefreshListener(refreshes::add);
        // The guide's login text must be showing somewhere in the home window.
        assertTrue(Views.findShownText(home.getWindow().getDecorView(), "Sign in with 99") != null);

        home.findViewById(R.id.customer_v_home_guide_skip).performClick();
        // Idles one second so any delayed close and refresh work has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(1), refreshes);
        assertNull(home.findViewById(R.id.customer_v_home_guide_skip));
    }

    /** The device back key on the Food tab goes to the guide, which closes as with ×; the home stays open. */
    @Test
    public void backKeyOnFoodTabClosesGuideOnly() {
        MainActivityImpl home = openFoodTab();
        List<Integer> refreshes = new ArrayList<>();
        ((CustomerManagerLoader.HomeManager) CustomerManagerLoader.loadManager(ICustomerHomeManager.class))
                .addRefreshListener(refreshes::add);

        // An ACTION_UP back event must be handled, which dispatchKeyEvent reports with true.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The guide takes the back press, so the home activity does not finish.
        assertFalse(home.isFinishing());
        assertEquals(List.of(1), refreshes);
        assertNull(home.findViewById(R.id.customer_v_home_guide_skip));
    }

    /**
     * Sets a location before the main activity starts, idles five seconds for startup work, then
     * taps the Food tab in the title bar and runs posted work.
     */
    private static MainActivityImpl openFoodTab() {
        DIDILocationManager.getInstance(RuntimeEnvironment.getApplication()).setLocation(new DIDILocation(-23.55, -46.63));
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        View tab = Views.findText(home.findViewById(com.quavaro.R.id.title_bar_enter_container), "Food");
        // The "Food" text view may not be clickable itself, so this climbs to the first clickable
        // ancestor. It stops at the top of the view tree if none is clickable.
        while (!tab.isClickable() && tab.getParent() instanceof View) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ShadowLooper.idleMainLooper();
        return home;
    }
}
