/*
 * Checks that the operation card's ViewHolder binds MisOperationData onto the inflated
 * oc_x_panel_operation_card layout. Bottom-bar taps should reach its listener as an event, a link
 * and a parameter map.
 */
package com.didi.global.globalgenerickit.template.misoperation;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MisOperationCardTest {

    /** An operation card shows one bottom bar per text; a tapped bar hands its link on. */
    @Test
    public void bottomBarTapHandsLinkOn() {
        List<String> events = new ArrayList<>();
        View card = LayoutInflater.from(Robolectric.buildActivity(FragmentActivity.class).setup().get())
                .inflate(R.layout.oc_x_panel_operation_card, null);
        MisOperationData data = new MisOperationData();
        data.title = "Ride and save";
        data.bottombarTxts = new String[]{"Details", "Share"};
        data.bottombarLinks = new String[]{"app://details", "app://share"};
        // Images are empty strings, one per text, so all three arrays have the same length.
        data.bottombarImages = new String[]{"", ""};
        new ViewHolder(card, (event, link, params) -> events.add(link + " " + params.get("who"))).bind(data);

        assertEquals(View.VISIBLE, card.findViewById(R.id.oc_x_panel_operation_text_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.bottombar2).getVisibility());
        card.findViewById(R.id.bottombar1).performClick();
        assertEquals(List.of("app://share button_1"), events);
    }
}
