package com.didi.component.framework;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Polygon;
import com.didi.component.RidePages;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.framework.template.confirm.ConfirmTemplateFragment;
import com.didi.component.framework.template.fencepage.FencePageActivity;
import com.didi.component.framework.template.fencepage.FencePageTemplateFragment;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.unifylogin.store.LoginStore;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FencePageTest {

    private final List<Integer> sugOpened = new ArrayList<>();
    private final BaseEventPublisher.OnEventListener<Integer> sugListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer destination) {
            sugOpened.add(destination);
        }
    };

    @After
    public void tearDown() {
        BaseEventPublisher.getPublisher().unsubscribe("event_show_new_sug_page", sugListener);
        FormStore.getInstance().clear();
        LoginStore.getInstance().loginOutClean();
    }

    /** Started after the home: a start inside the airport's fence: the page draws the fence and names the airport; confirming it opens the sug page on the home, whose destination goes on to the confirm page. */
    @Test
    public void pickUpInsideTheAirportFenceIsConfirmedOnItsCard() {
        MainActivityImpl main = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        BaseEventPublisher.getPublisher().subscribe("event_show_new_sug_page", sugListener);
        FencePageActivity page = fencePage(main);

        // The station's fence is drawn while the pin is in it, and taken away when it leaves.
        Map map = map(page);
        assertEquals(1, fences(map));
        map.performDrag(new LatLng(-23.5505, -46.6333));
        ShadowLooper.idleMainLooper();
        assertEquals(0, fences(map));
        map.performDrag(new LatLng(-23.6273, -46.6566));
        ShadowLooper.idleMainLooper();
        assertEquals(1, fences(map));

        FrameLayout card = page.findViewById(R.id.fence_card_container);
        assertEquals("Aeroporto de Congonhas", ((TextView) card.findViewById(R.id.departure_card_address)).getText().toString());
        assertEquals("Aeroporto de Congonhas", FormStore.getInstance().getFenceToHomeAddress().displayName);
        LoginStore.getInstance().setToken("t1", "42"); // the sug page needs a signed-in passenger (or a location fix)
        card.findViewById(R.id.departure_card_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, (int) sugOpened.get(0));
        assertTrue(page.isFinishing());
        // The home opens the suggestion page in its own container; a destination chosen there goes
        // on to the confirm page from the fence's pick-up point.
        assertTrue(main.findViewById(R.id.sug_input).isShown());
        ((EditText) main.findViewById(R.id.sug_input)).setText("masp");
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) main.findViewById(R.id.sug_list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        assertTrue(RidePages.shown(main) instanceof ConfirmTemplateFragment);
        assertEquals("Aeroporto de Congonhas", FormStore.getInstance().getStartAddress().displayName);
        assertEquals("MASP", FormStore.getInstance().getEndAddress().displayName);
        RidePages.close(main);
    }

    /** A drag out of the fence to a place: the pin stays there and the card names the place. */
    @Test
    public void dragOutOfTheFenceKeepsThePinAndNamesThePlace() {
        MainActivityImpl main = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        FencePageActivity page = fencePage(main);
        LatLng masp = new LatLng(-23.5614, -46.6559);
        map(page).performDrag(masp);
        ShadowLooper.idleMainLooper();
        assertEquals(masp, map(page).getCameraPosition().target);
        assertEquals("MASP", ((TextView) page.findViewById(R.id.fence_card_container).findViewById(R.id.departure_card_address)).getText().toString());
        RidePages.close(main);
    }

    /** The fence page at the airport, started after the home. */
    private static FencePageActivity fencePage(MainActivityImpl main) {
        Intent intent = new Intent(main, FencePageActivity.class).putExtra("fence_address", (java.io.Serializable) new LatLng(-23.6273, -46.6566));
        FencePageActivity page = Robolectric.buildActivity(FencePageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    private static Map map(FencePageActivity page) {
        return ((FencePageTemplateFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container))
                .getMapFlowView().getMapView().getMap();
    }

    private static long fences(Map map) {
        return map.getAllElements().stream().filter(e -> e instanceof Polygon).count();
    }
}
