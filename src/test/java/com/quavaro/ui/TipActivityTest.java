package com.quavaro.ui;

import android.content.Intent;
import android.widget.LinearLayout;

import com.quavaro.R;
import com.quavaro.StubBook;
import com.quavaro.data.model.SelectableTip;
import com.quavaro.data.model.Tip;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.ui.activity.TipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TipActivityTest {

    private static TipActivity start(Long expiresAt) {
        Tip tip = new Tip(7L, Arrays.asList(new SelectableTip("MX$ 10", 10.0, false, false),
                new SelectableTip("MX$ 25", 25.0, false, false)), expiresAt, false, 0L);
        Intent intent = TipActivity.createIntent(RuntimeEnvironment.getApplication(), tip, new JobHistory(7L));
        TipActivity activity = Robolectric.buildActivity(TipActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theOfferShowsItsOptionsAndNotNowTurnsItDown() {
        TipActivity activity = start(null);
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.tipOptions)).getChildCount());

        activity.findViewById(R.id.tipNotNow).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.noTipMessage));
        assertNull(activity.findViewById(R.id.tipOptions));
    }

    @Test
    public void anExpiredOfferIsNotShown() {
        TipActivity activity = start(System.currentTimeMillis() - 1000);
        assertNull(activity.findViewById(R.id.tipOptions));
        assertNotNull(activity.findViewById(R.id.noTipMessage));
    }

    @Test
    public void anOptionGivesThatTip() {
        TipActivity activity = start(null);
        ((LinearLayout) activity.findViewById(R.id.tipOptions)).getChildAt(1).performClick();
        assertEquals(25.0, StubBook.await("tip/7").get("amount").getAsDouble(), 0.001);
    }
}
