/*
 * Checks how GGKDialogView builds its view from a GGKRealUsedModel. The first test gives only a
 * title and two buttons. It expects the content part and btn_other2 to be hidden, and a click on
 * btn_other1 to reach the "No" button's listener. The second test gives only a hint and checks
 * that the edit text keeps typed text.
 */
package com.didi.global.globalgenerickit.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GGKDialogViewTest {

    /** A dialog shows only the parts its model has; each button reaches its own listener. */
    @Test
    public void showsModelPartsAndButtons() {
        List<String> taps = new ArrayList<>();
        GGKRealUsedModel model = new GGKRealUsedModel();
        model.mTitle = new GGKRealUsedModel.TextWidgetModel("Cancel the trip?");
        // Buttons are listed as Yes, then No. The assertions below expect No on btn_other1, and
        // btn_other2 hidden when there are two buttons.
        model.mListOfBtns = Arrays.asList(new GGKRealUsedModel.ButtonModel("Yes", v -> taps.add("yes")),
                new GGKRealUsedModel.ButtonModel("No", v -> taps.add("no")));
        // creat() returns the built dialog view; an activity set up by Robolectric supplies the
        // context.
        View view = new GGKDialogView(Robolectric.buildActivity(FragmentActivity.class).setup().get(), model).creat();

        assertEquals("Cancel the trip?", ((TextView) view.findViewById(R.id.ggk_dialog_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.ggk_dialog_content_include).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ggk_dialog_btn_other2).getVisibility());
        view.findViewById(R.id.ggk_dialog_btn_other1).performClick();
        assertEquals(List.of("no"), taps);
    }

    /** A dialog with a hint but no edit listener takes what the user types. */
    @Test
    public void hintWithoutEditListenerTakesTyping() {
        GGKRealUsedModel model = new GGKRealUsedModel();
        model.mHint = "Tell us why";
        View view = new GGKDialogView(Robolectric.buildActivity(FragmentActivity.class).setup().get(), model).creat();

        TextView edit = view.findViewById(R.id.ggk_dialog_edittext);
        edit.setText("Driver was late");
        assertEquals("Driver was late", edit.getText().toString());
    }
}
