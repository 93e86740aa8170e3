/*
 * Checks that LEGODialogView builds its view from a LEGORealUsedModel, preferring the rich title
 * to the plain one. It also checks that clicking the checkbox writes the new state back into the
 * model and reports it through the model's check listener. The model is fully filled before
 * creat() is called, and the assertions then read the returned view by id.
 */
package com.didi.global.globaluikit.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LEGODialogViewTest {

    /** The rich title wins over the plain one; ticking the box updates the model and tells the listener. */
    @Test
    public void richTitleAndCheckbox() {
        // Every value the check listener receives goes into this list, so both how many calls
        // happen and what they carry can be asserted.
        List<Boolean> checks = new ArrayList<>();
        LEGORealUsedModel model = new LEGORealUsedModel();
        // A plain title is set as well as a rich one so the test can show which of the two the
        // view displays.
        model.mTitle = new LEGORealUsedModel.TextWidgetModel("plain");
        model.mRichTitle = new LEGORealUsedModel.RichTextModel("Share your trip?");
        model.mRichCheckbox = new LEGORealUsedModel.RichTextModel("Don't ask again");
        model.mCheckListener = checks::add;
        // creat() returns the dialog's root view; every lookup below searches inside it.
        View view = new LEGODialogView(Robolectric.buildActivity(FragmentActivity.class).setup().get(), model).creat();

        assertEquals("Share your trip?", ((TextView) view.findViewById(R.id.lego_dialog_title)).getText().toString());
        ((CheckBox) view.findViewById(R.id.lego_dialog_checkbox)).performClick();
        assertTrue(model.mIsChecked);
        // Exactly one true is expected, so building the view must not call the listener, and a
        // single click must call it once.
        assertEquals(List.of(true), checks);
    }
}
