package com.didi.component.mapflow;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.map.global.flow.MapFlowView;
import com.didi.map.global.flow.scene.order.sug.SugPageScene;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapFlowComponentTest {

    /** The ride's suggestion page inflates map_flow: the map switches to the suggestion scene and the address page opens in the page's container. */
    @Test
    public void sugPageSwitchesTheMapToTheSuggestionSceneAndOpensTheAddressPage() {
        MainActivityImpl activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        ShadowLooper.idleMainLooper();
        BusinessContext ride = (BusinessContext) activity.getBusinessContext("ride");
        // The home screen hands its map to a business when it loads it; this page is opened directly.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                ride.setMapFlowView(((MapFragment) f).getmMapFlowView());
            }
        }
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, SugPageTemplateFragment.class.getName())
                .putExtras(new android.os.Bundle()));
        ShadowLooper.idleMainLooper();

        MapFlowView flow = ride.getMapFlowView();
        assertTrue(flow.getPresenter().getCurrentScene() instanceof SugPageScene);
        View container = activity.findViewById(R.id.rl_global_common_sug_container);
        assertNotNull(container.findViewById(R.id.sug_input));
    }
}
