/*
 * Tests the profile screens. Saving EditProfileActivity sends the typed name and email for the
 * saved user and closes the screen. ProfileActivity ticks the hide-number box for a user who hides
 * the number. The edit form rejects an empty name or a malformed email with a toast. Tests that
 * save a user delete every "User" row in finally, so the next test starts with no user even when
 * an assertion fails.
 */
package com.quavaro.v2;

import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;
import com.quavaro.v2.model.dao.DatabaseHelper;
import com.quavaro.v2.view.activity.EditProfileActivity;
import com.quavaro.v2.view.activity.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void aSavedProfileReachesTheServer() {
        User user = new User();
        user.setId(7);
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        // User id 7 sets the key the profile arrives under, "profile/7".
        Model.saveUser(user);
        try {
            EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            ((EditText) activity.findViewById(R.id.editTextFullName)).setText("Ana Souza");
            ((EditText) activity.findViewById(R.id.editTextEmail)).setText("ana@mail.example");
            // Triggers the save menu item as a tap on the toolbar would.
            shadowOf(activity).clickMenuItem(R.id.action_saveProfile);

            JsonObject profile = StubBook.await("profile/7");
            assertEquals("Ana Souza", profile.get("fullName").getAsString());
            assertEquals("ana@mail.example", profile.get("email").getAsString());
            // The screen finishes only after the save completes, so the test waits instead of
            // asserting at once.
            StubBook.until(activity::isFinishing);
        } finally {
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
        }
    }

    @Test
    public void theProfileTicksHideNumberForAUserWhoHidesIt() {
        User user = new User();
        user.setId(7);
        user.setAuthenticationStatus(User.STATUS_AUTHENTICATED);
        user.setHideNumber(true);
        Model.saveUser(user);
        try {
            ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            // Idling runs any work posted during setup before the checkbox is read.
            ShadowLooper.idleMainLooper();
            assertTrue(((CheckBox) activity.findViewById(R.id.checkHideNumber)).isChecked());
        } finally {
            DatabaseHelper.get().getWritableDatabase().delete("User", null, null);
        }
    }

    @Test
    public void profileFormRefusesAnEmptyNameAndABadEmail() {
        // No user is saved here; checking the typed fields alone is enough for the toast.
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextFullName)).setText("");
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText("ana@mail.example");

        shadowOf(activity).clickMenuItem(R.id.action_saveProfile);
        // An empty name is reported with enterFullName even though the email is valid.
        assertEquals(activity.getString(R.string.enterFullName), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.editTextFullName)).setText("Ana Souza");
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText("ana at mail");
        shadowOf(activity).clickMenuItem(R.id.action_saveProfile);
        // "ana at mail" has no "@", so the name passes and the email is rejected with
        // enterValidEmail.
        assertEquals(activity.getString(R.string.enterValidEmail), ShadowToast.getTextOfLatestToast());
    }
}
