package com.didi.soda.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.unifylogin.api.OneLoginFacade;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** In its own class: the address server's stand-in keeps a delete for the rest of the run. */
@RunWith(RobolectricTestRunner.class)
public class AddressDeleteTest {

    /**
     * Deleting a saved address asks first; its card goes once the server has deleted it, and the
     * list opened again no longer holds it.
     */
    @Test
    public void confirmedDeleteTakesTheAddressOffTheList() {
        OneLoginFacade.getAction().go2Login(RuntimeEnvironment.getApplication());
        RecyclerView list = AddressFeedTest.openList(new ArrayList<>()).findViewById(R.id.customer_rv_address_list);
        list.getChildAt(3).findViewById(R.id.customer_tv_address_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AddressFeedTest.layout(list);
        assertEquals(3, list.getChildCount());

        RecyclerView again = AddressFeedTest.openList(new ArrayList<>()).findViewById(R.id.customer_rv_address_list);
        assertEquals(3, again.getChildCount());
        assertEquals("Home", ((TextView) again.getChildAt(1).findViewById(R.id.customer_tv_address_name)).getText().toString());
    }
}
