/*
 * Checks that a popup list marks the row whose id was set as selected, and that a tap on another
 * row reports its index and moves the selection there.
 */
package com.didi.sdk.view.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.view.popup.model.PopupSelectModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupSelectViewTest {

    /** The terminal given by id shows selected; a tap on another row selects it and reports its index. */
    @Test
    public void selectionByIdAndByTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupSelectView view = new PopupSelectView(activity);
        activity.setContentView(view);
        view.setItems(Arrays.asList(new PopupSelectModel("t1", "Terminal 1"), new PopupSelectModel("t2", "Terminal 2")));
        // The selection is given by model id ("t2", the second row) before any layout has run.
        view.setSelectedId("t2");
        final List<Integer> taps = new ArrayList<>();
        view.setOnPopupSelectListClickListener(new PopupSelectView.OnPopupSelectListClickListener() {
            @Override
            public void onItemClick(int index) {
                taps.add(index);
            }

            @Override
            public void onCloseButtonClick() {
            }
        });
        // Runs posted updates, then measures and lays out the view so the list creates its rows.
        ShadowLooper.idleMainLooper();
        view.measure(1080, 1920);
        view.layout(0, 0, 1080, 1920);
        // The list is the view's second child, and each of its rows is a TextView.
        RecyclerView list = (RecyclerView) view.getChildAt(1);
        TextView first = (TextView) list.getChildAt(0);
        assertTrue(((TextView) list.getChildAt(1)).isSelected());
        // Tapping row 0 should call onItemClick with index 0.
        first.performClick();
        assertEquals(Arrays.asList(0), taps);
        // A second layout pass rebinds the rows, so the selection moved by the tap shows on row 0.
        view.measure(1080, 1920);
        view.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) list.getChildAt(0)).isSelected());
    }
}
