package com.didi.component.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.framework.template.endservice.EndServiceTemplateFragment;
import com.didi.component.framework.template.onservice.OnServiceTemplateFragment;
import com.didi.component.framework.template.routeditor.RouteEditorTemplateFragment;
import com.didi.component.framework.template.sugpage.SugPageTemplateFragment;
import com.didi.component.framework.template.waitrsp.WaitRspTemplateFragment;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.scene.order.serving.scene.sctx.InServiceSctxScene;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.map.MapFragment;
import com.didi.stubserver.StubServer;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.quavaro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.didi.component.Views.checkBoxes;
import static com.didi.component.Views.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A ride order booked on the stub server, from the waiting page (1005) as the booking result page
 * opens it: the driver's progress takes the passenger on to the trip page (1010) and the end page
 * (1015), where the rating is sent; the wait page's cancel asks first.
 */
@RunWith(RobolectricTestRunner.class)
public class RideTripFlowTest {
    private MainActivityImpl activity;
    private BusinessContext ride;
    private String token;

    @Before
    public void mexicoCity() {
        System.setProperty("quavaro.location", "19.4326,-99.1332");
    }

    @After
    public void reset() {
        while (ride != null && ride.getNavigation().popBackStack()) {
            ShadowLooper.idleMainLooper();
        }
        CarOrderHelper.saveOrder(null);
        System.clearProperty("quavaro.location");
        PaxEnvironment.getInstance().setToken(token);
    }

    /** Books an order on the stub server and opens the waiting page for it, as page 1025 does. */
    private CarOrder waitPage() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("from_lat", 19.4326);
        params.put("from_lng", -99.1332);
        params.put("from_name", "Zocalo");
        params.put("to_lat", 19.4204);
        params.put("to_lng", -99.1819);
        params.put("to_name", "Chapultepec");
        JsonObject answer = StubServer.call("ride/pNewOrder", params);
        CarOrder order = JsonUtil.fromJson(answer.get("data").toString(), CarOrder.class);
        waitPage(order);
        return order;
    }

    private void waitPage(CarOrder order) {
        CarOrderHelper.saveOrder(order);
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
            ShadowLooper.idleMainLooper();
            ride = (BusinessContext) activity.getBusinessContext("ride");
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("param_order_bean", order);
        bundle.putSerializable("extra_send_order_in_wait_rsp_page", false);
        ride.getNavigation().transition(ride, new Intent().setClassName(activity, WaitRspTemplateFragment.class.getName())
                .putExtras(bundle));
        ShadowLooper.idleMainLooper();
        assertEquals(WaitRspTemplateFragment.class, page().getClass());
    }

    private Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void orderGoesFromWaitingToTheTripAndItsRating() throws Exception {
        CarOrder order = waitPage();
        // Cancel asks first; keeping on waiting keeps the order.
        ((View) findText(page().getView(), activity.getString(R.string.global_operation_panel_cancel)).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        findText(popup.getWindow().getDecorView(), "Keep waiting").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!popup.isShowing());
        assertEquals(order.oid, CarOrderHelper.getOrder().oid);

        // A driver accepts: the trip page with the driver's bar.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        assertEquals(4001, CarOrderHelper.getOrder().substatus);
        ShadowLooper.idleMainLooper();
        assertNotNull(findText(page().getView(), CarOrderHelper.getOrder().carDriver.card));
        // "Change destination" opens the suggestion page; back on the trip page the trip goes on.
        ((View) findText(page().getView(), activity.getString(R.string.p5_operation_panel_update_dest)).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SugPageTemplateFragment.class, page().getClass());
        ride.getNavigation().popBackStack();
        ShadowLooper.idleMainLooper();
        assertEquals(OnServiceTemplateFragment.class, page().getClass());
        // The driver arrives, the passenger boards: the map shows the car's way to the destination
        // (asked for with a signed-in passenger's token; sign-in signs no one in here).
        token = PaxEnvironment.getInstance().getToken();
        PaxEnvironment.getInstance().setToken("t");
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(4006, CarOrderHelper.getOrder().substatus);
        MapFragment map = (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment);
        assertTrue(map.getmMapFlowView().getPresenter().getCurrentScene() instanceof InServiceSctxScene);
        com.didi.common.map.model.LatLng pickup = new com.didi.common.map.model.LatLng(19.4326, -99.1332);
        boolean car = false;
        for (int i = 0; i < 300 && !car; i++) { // the car, drawn at the pick-up point from the route server's answer
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            car = map.getmMapFlowView().getMapView().getMap().getMarkers().stream().anyMatch(m -> m.getPosition() != null
                    && com.didi.common.map.util.DDSphericalUtil.computeDistanceBetween(m.getPosition(), pickup) < 50);
        }
        assertTrue(car);

        // The trip ends: the end page with the rating card; four stars open the rating popup.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(EndServiceTemplateFragment.class, page().getClass());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The re-centre button puts the ended trip back in sight after the map was moved away.
        com.didi.common.map.Map shown = map.getmMapFlowView().getMapView().getMap();
        shown.moveCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLng(new com.didi.common.map.model.LatLng(0, 0)));
        page().getView().findViewById(R.id.home_reset_location_btn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(19.42, shown.getCameraPosition().target.latitude, 0.05);
        checkBoxes(page().getView()).get(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RatingBar stars = activity.findViewById(R.id.evaluate_popup_stars);
        assertEquals(4, (int) stars.getRating());
        activity.findViewById(R.id.evaluate_popup_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, CarOrderHelper.getOrder().evaluateModel.evaluateMark);
        assertTrue(!stars.isShown()); // the popup closed
    }

    @Test
    public void cancelledOrderGoesBackAndTheNextOrderOffersTheRouteEditor() throws Exception {
        CarOrder first = waitPage();
        ((View) findText(page().getView(), activity.getString(R.string.global_operation_panel_cancel)).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel ride").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(null, CarOrderHelper.getOrder());
        Map<String, Object> ask = new HashMap<>();
        ask.put("oid", first.oid);
        assertEquals(6, StubServer.call("ride/pGetOrderDetail", ask).getAsJsonObject("data").get("status").getAsInt());

        com.didichuxing.apollo.sdk.Apollo.setToggle("global_route_editor_enable", true);
        try {
            CarOrder second = waitPage();
            assertTrue(!second.oid.equals(first.oid));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(OnServiceTemplateFragment.class, page().getClass());
            ((View) findText(page().getView(), activity.getString(R.string.p5_operation_panel_route_editor)).getParent()).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(RouteEditorTemplateFragment.class, page().getClass());
        } finally {
            com.didichuxing.apollo.sdk.Apollo.setToggle("global_route_editor_enable", false);
        }
    }

    @Test
    public void carpoolCancelDialogKeepsTheOrderOnKeepAndCancelsItOnCancel() throws Exception {
        CarOrder order = waitPage();
        ride.getNavigation().popBackStack();
        ShadowLooper.idleMainLooper();
        order.comboType = CarOrderHelper.COMBO_TYPE_CARPOOL;
        order.mOperationModel = new CarOrder.OperationModel();
        order.mOperationModel.operationCancelModel = new com.didi.travel.psnger.model.response.OperationCancelModel();
        order.mOperationModel.operationCancelModel.subject = "Leave the shared ride?";
        order.mOperationModel.operationCancelModel.keepButton = "Keep waiting";
        order.mOperationModel.operationCancelModel.cancelButton = "Cancel ride";
        waitPage(order);

        pressInCancelDialog("Keep waiting");
        assertEquals(order.oid, CarOrderHelper.getOrder().oid);
        assertEquals(WaitRspTemplateFragment.class, page().getClass());
        pressInCancelDialog("Cancel ride");
        assertEquals(null, CarOrderHelper.getOrder());
        Map<String, Object> ask = new HashMap<>();
        ask.put("oid", order.oid);
        assertEquals(6, StubServer.call("ride/pGetOrderDetail", ask).getAsJsonObject("data").get("status").getAsInt());
    }

    private void pressInCancelDialog(String choice) {
        ((View) findText(page().getView(), activity.getString(R.string.global_operation_panel_cancel)).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int button : new int[]{android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE}) {
            if (choice.contentEquals(dialog.getButton(button).getText())) {
                dialog.getButton(button).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
