/*
 * Checks that the favourite-places screen hands the user straight on to the suggestion page in
 * setting mode, and that leaving that page by Cancel or by the back key also finishes the
 * favourites screen. The address parameters pass through the static SugSceneParamHolder rather
 * than the intent. For that reason the holder is destroyed after each test, so no state leaks
 * between them.
 */
package com.didi.sdk.map;

import android.content.Intent;
import android.view.KeyEvent;

import com.didi.map.global.flow.scene.sugpage.GlobalSugActivity;
import com.didi.map.global.flow.scene.sugpage.SugSceneParamHolder;
import com.quavaro.R;
import com.sdk.poibase.AddressParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritePlacesActivityTest {
    @After
    public void tearDown() {
        // The holder is static, so a parameter left by one test would otherwise be seen by the
        // next.
        SugSceneParamHolder.destroy();
    }

    /** The favourite-places screen opens the suggestion page in its setting mode; Cancel there closes both screens. */
    @Test
    public void opensSuggestionPageForSettingAndClosesWithIt() {
        FavoritePlacesActivity page = Robolectric.buildActivity(FavoritePlacesActivity.class).setup().get();
        // Robolectric records started activities instead of launching them, and this takes the
        // first one recorded.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GlobalSugActivity.class.getName(), next.getComponent().getClassName());
        // The parameter is read from the static holder, which the favourites screen filled before
        // starting the page.
        AddressParam param = SugSceneParamHolder.getAddressParam();
        assertEquals(AddressParam.FromType.SETTING, param.fromType);
        // Coordinates are sent as "wgs84".
        assertEquals("wgs84", param.coordinate_type);

        // The suggestion page is built from the recorded intent, as the system would have launched
        // it.
        GlobalSugActivity sug = Robolectric.buildActivity(GlobalSugActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        sug.findViewById(R.id.sug_close).performClick();
        assertTrue(sug.isFinishing());
        // Both screens finish, so no empty favourites screen is left behind the closed page.
        assertTrue(page.isFinishing());
    }

    /** The device back key on the suggestion page closes it as Cancel does, so no blank favourites page is left. */
    @Test
    public void deviceBackOnSuggestionPageClosesFavouritesToo() {
        FavoritePlacesActivity page = Robolectric.buildActivity(FavoritePlacesActivity.class).setup().get();
        GlobalSugActivity sug = Robolectric.buildActivity(GlobalSugActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // A full down-and-up pair is sent, because back handling commonly reacts to the key
        // release.
        sug.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sug.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(sug.isFinishing());
        assertTrue(page.isFinishing());
    }
}
