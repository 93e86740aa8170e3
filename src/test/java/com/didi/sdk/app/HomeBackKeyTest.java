/*
 * Checks home's key handling: the back key needs two presses to close home, with a toast after the
 * first, and a volume key pair leaves home open.
 */
package com.didi.sdk.app;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeBackKeyTest {

    /** The first back press on home asks for a second one; the second press leaves home. */
    @Test
    public void backAsksOnceThenExits() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        // onKeyUp returning true means home consumed the first press instead of closing.
        assertTrue(home.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // No clock time passes between the presses, so the second counts as following the first at
        // once.
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** A volume key on home changes the volume; it does not leave home. */
    @Test
    public void volumeKeyStaysHome() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Down and up both go through dispatchKeyEvent, the path a real key press takes.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        ShadowLooper.idleMainLooper();
        assertFalse(home.isFinishing());
    }
}
