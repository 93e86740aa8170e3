/*
 * Checks where order, profile and share actions lead from the home activity. An accepted order
 * should dispatch to page id 10104 and add that fragment. The personal centre should start the web
 * activity with a passenger_id parameter. Sharing an untaken order should end in a toast, while
 * sharing a taken one should show a dialog with its link that opens a chooser. Orders come from
 * the OasisOrderFlowTest helpers against the stub server.
 */
package com.didiglobal.oasis;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.component.core.IPresenter;
import com.didi.sdk.app.MainActivityImpl;
import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.sharetrip.CommonTripShareManager;
import com.didiglobal.oasis.common.webpage.OasWebActivity;
import com.didiglobal.oasis.common.webpage.PersonalCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order → page dispatch through PageRouter, and the personal-centre web page. */
@RunWith(RobolectricTestRunner.class)
public class OasisPagesTest {

    /** Stands for the vamos in-service page that CompRegister maps to 10104. */
    public static class InServicePage extends Fragment {
    }

    @Test
    public void acceptedOrderOpensTheInServicePage() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        // Mapping 10104 to the empty fragment lets the test find the page by type; the mapping
        // must be in place before orderDetail2Pages runs.
        IPresenter.templateMapping.put(10104, InServicePage.class);
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        String oid = flow.newOrder();
        flow.accept(oid);

        final List<Integer> pages = new ArrayList<>();
        // Records the page id the dispatch picks; whether the fragment was really added is checked
        // separately with hasPage.
        VasPaxNavUtil.getInstance().registerListener((pageId, bundle, animations) -> pages.add(pageId));
        VasPaxNavUtil.getInstance().orderDetail2Pages(home, oid);
        OasisOrderFlowTest.await(() -> !pages.isEmpty());

        assertEquals(10104, (int) pages.get(0));
        OasisOrderFlowTest.await(() -> hasPage(home));
        assertTrue(hasPage(home));
    }

    /**
     * True as soon as any top-level fragment of the home activity is an InServicePage; child
     * fragments are not searched.
     */
    private static boolean hasPage(MainActivityImpl home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof InServicePage) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void personalCenterOpensTheWebPageWithThePassengerId() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        PersonalCenter.enter(home, 0);

        // Under Robolectric startActivity only records the intent, so the web activity is built
        // from it below to see which URL it loads.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OasWebActivity.class.getName(), intent.getComponent().getClassName());
        WebViewModel model = (WebViewModel) intent.getSerializableExtra("web_view_model");
        assertTrue(model.getParams().containsKey("passenger_id"));

        OasWebActivity page = Robolectric.buildActivity(OasWebActivity.class, intent).setup().get();
        assertNotNull(page.getLoadedUrl());
        assertTrue(page.getLoadedUrl().startsWith("https://page.rideshare.example/driver-page/vamos-personal/"));
        assertTrue(page.getLoadedUrl().contains("greenhand="));
    }

    @Test
    public void sharingATakenTripOffersItsLinkAndAWaitingOneFails() {
        MainActivityImpl home = Robolectric.buildActivity(MainActivityImpl.class).setup().get();
        OasisOrderFlowTest flow = new OasisOrderFlowTest();
        String waiting = flow.newOrder();
        CommonTripShareManager share = new CommonTripShareManager();
        // This order has no driver yet, so sharing it is expected to end in a toast rather than a
        // dialog.
        share.showShareDialog(home, waiting, 1);
        OasisOrderFlowTest.await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());

        String oid = flow.newOrder();
        flow.accept(oid);
        share.showShareDialog(home, oid, 1);
        OasisOrderFlowTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message view must hold the share URL built from the accepted order's id.
        assertEquals("https://share.rideshare.example/trip/" + oid,
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button is expected to start a chooser; idling the looper runs any work the
        // click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        share.disMissOneKeyShareDialog();
    }
}
