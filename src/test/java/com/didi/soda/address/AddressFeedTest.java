package com.didi.soda.address;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.skeleton.Navigator;
import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.address.component.feed.AddressFeedMessageComponent;
import com.didi.soda.customer.app.GlobalContext;
import com.didi.soda.customer.foundation.rpc.entity.address.AddressEntity;
import com.didi.soda.manager.CustomerManagerLoader;
import com.didi.soda.manager.base.ICustomerAddressManager;
import com.didi.stubserver.StubServer;
import com.google.gson.JsonParser;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddressFeedTest {

    @After
    public void reset() {
        GlobalContext.init(RuntimeEnvironment.getApplication());
        ((CustomerManagerLoader.AddressManager) CustomerManagerLoader.loadManager(ICustomerAddressManager.class)).setDelieveryAddress(null);
    }

    /** The list shows the location card (no permission yet), the address in use and the saved ones; choosing one makes it the delivery address and closes. */
    @Test
    public void listShowsAddressesAndChoiceRefreshesHome() {
        StubServer.register("getAddressAndHistoryList", (api, params) -> JsonParser.parseString("{'errno':0,'data':{"
                + "'deliveryAddress':{'address':{'aid':'a1','poi':{'poiId':'p1','displayName':'Home'}}},"
                + "'historyAddressList':[{'aid':'a1','poi':{'poiId':'p1'}},{'aid':'a2','poi':{'poiId':'p2','displayName':'Office'}},"
                + "{'aid':'a3','poi':{'poiId':'p3','displayName':'Gym'}}]}}").getAsJsonObject());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GlobalContext.init(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<String> finished = new ArrayList<>();
        Navigator navigator = new Navigator() {
            @Override
            public void finish() {
                finished.add("finish");
            }

            @Override
            public void finish(Bundle result) {
                finished.add("result");
            }
        };
        new AddressFeedMessageComponent(container).create(new ScopeContext(new Bundle(), navigator));
        ShadowLooper.idleMainLooper();

        RecyclerView list = container.findViewById(R.id.customer_rv_address_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        assertEquals(4, list.getChildCount());
        assertEquals("Allow location access",
                ((TextView) list.getChildAt(0).findViewById(R.id.customer_tv_address_location_action)).getText().toString());
        assertEquals("Home", ((TextView) list.getChildAt(1).findViewById(R.id.customer_tv_address_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.customer_iv_address_checked).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.customer_pb_address_loading).getVisibility());

        list.getChildAt(3).performClick();
        assertEquals("a3", CustomerManagerLoader.loadManager(ICustomerAddressManager.class).getDelieveryAddress().aid);
        assertEquals(List.of("finish"), finished);
    }
}
