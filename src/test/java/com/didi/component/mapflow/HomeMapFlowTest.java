/*
 * Hosts the home map flow presenter in a bare presenter group, because no ride page hosts it, and
 * checks two things: the scene it sets and the touch event it publishes. The started home activity
 * supplies the map, which MapFlowComponentTest.rideWithHomeMap attaches to the ride business. The
 * presenter gets that map as its view and is added to the group after the page is created. A touch
 * on the map view must then reach a subscriber of "event_on_touch_the_map". The listener and the
 * page are torn down in a finally block.
 */
package com.didi.component.mapflow;

import android.os.Bundle;


import com.didi.component.core.ComponentParams;
import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.mapflow.newpresenter.HomeMapFlowDelegateNewPresenter;
import com.didi.component.mapflow.view.MapFlowDelegateView;
import com.didi.map.global.flow.scene.simple.SimpleScene;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map flow (no ride home page hosts it yet): the departure pin scene, a touch of the map told to the page. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapFlowTest {

    @Test
    public void homeMapShowsTheDeparturePinAndTellsThePageOfATouch() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Idling lets the home finish creating its map fragment, which rideWithHomeMap looks for.
        shadowOf(getMainLooper()).idle();
        BusinessContext ride = MapFlowComponentTest.rideWithHomeMap(home);
        HomeMapFlowDelegateNewPresenter presenter = new HomeMapFlowDelegateNewPresenter(ComponentParams.from(ride, 1001, null));
        presenter.setIView(new MapFlowDelegateView(ride.getMapFlowView()));
        // An empty anonymous subclass of PresenterGroup serves as the page that owns the
        // presenter's lifecycle.
        PresenterGroup<IGroupView> page = new PresenterGroup<IGroupView>(home, new Bundle()) {
        };
        // The page is created before the child is added, so the presenter joins a page that is
        // already live.
        page.dispatchPageCreate();
        page.addChild(presenter);
        // A one-element array lets the anonymous listener record the touch.
        final boolean[] touched = {false};
        BaseEventPublisher.OnEventListener<Object> listener = new BaseEventPublisher.OnEventListener<Object>() {
            @Override
            public void onEvent(String key, Object event) {
                touched[0] = true;
            }
        };
        BaseEventPublisher.getPublisher().subscribe("event_on_touch_the_map", listener);
        try {
            assertTrue(ride.getMapFlowView().getPresenter().getCurrentScene() instanceof SimpleScene);
            ride.getMapFlowView().getMapView().dispatchTouchEvent(
                    android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertTrue(touched[0]);
        } finally {
            // Both clean-up steps run even when an assertion fails, so no listener or live page is
            // left for later tests.
            BaseEventPublisher.getPublisher().unsubscribe("event_on_touch_the_map", listener);
            page.dispatchPageDestroy();
        }
    }
}
