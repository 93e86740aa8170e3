/*
 * Tests the template manager: registering server templates, binding their {{key}} props, loops and
 * action params to JSON data, and showing a bound countdown node through the home list binder as a
 * timer. Templates live in the manager's singleton, so the @After hook clears it between tests.
 */
package com.didi.soda.blocks;

import android.view.View;

import com.didi.soda.blocks.entity.Template;
import com.didi.soda.blocks.model.ComponentModel;
import com.didi.soda.blocks.model.WidgetNodeModel;
import com.didi.soda.home.topgun.binder.HomeRecyclerBinder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.widget.TextView;

import com.didi.soda.customer.blocks.widget.CountDownTimerWidget;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The node's stamp and the widget's reading of it take the sandbox's clock, which moves only with the looper.
@Config(instrumentedPackages = {"com.didi.soda.blocks.TemplateManager", "com.didi.soda.customer.blocks.widget.CountDownTimerWidget"})
@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {

    // onDestroy clears the templates this test registered from the singleton.
    @After
    public void clear() {
        TemplateManager.Companion.get().onDestroy();
    }

    /** A server template binds {{}} keys to the data; a loop makes one child per object element. */
    @Test
    public void bindsPropsLoopAndActions() {
        Template t = new Template();
        t.tmplId = "card";
        t.content = "{'id':'root','name':'col','props':{'title':'{{shop.name}}','tag':'{{none}}'},'loop':'{{items}}',"
                + "'children':[{'id':'it','name':'text','props':{'text':'{{name}}'},"
                + "'callbacks':[{'type':'click','actions':[{'actionType':'open','params':{'url':'{{url}}'}}]}]}]}";
        ArrayList<Template> list = new ArrayList<>();
        list.add(t);
        TemplateManager.Companion.get().initTemplate(list);
        // Gson's JsonParser reads leniently, so the single-quoted JSON here parses.
        JsonObject data = (JsonObject) new JsonParser().parse(
                "{'shop':{'name':'Pizza'},'items':[{'name':'A','url':'u1'},5,{'url':'u3'}]}");

        // title takes shop.name ("Pizza"), and tag is dropped because {{none}} finds nothing. The
        // loop over items has three elements, but 5 is not an object and is skipped, so there are
        // two children. Child ids get the element index, so they are it_0 and it_2 with no it_1.
        // Each action's params get the resolved url plus NATIVE_INDEX set to the element index.
        WidgetNodeModel root = TemplateManager.Companion.get().bindWidgetNode("card", data, null);
        assertEquals("Pizza", root.props.get("title"));
        assertFalse(root.props.containsKey("tag"));
        assertEquals(2, root.children.size());
        WidgetNodeModel first = root.children.get(0);
        assertEquals("it_0", first.id);
        assertEquals("A", first.props.get("text"));
        assertEquals("u1", first.callbacks.get(0).actions.get(0).params.get("url"));
        assertEquals(0, first.callbacks.get(0).actions.get(0).params.get(TemplateManager.NATIVE_INDEX));
        WidgetNodeModel third = root.children.get(1);
        assertEquals("it_2", third.id);
        // The third element has no name, and its child comes out GONE.
        assertEquals(View.GONE, third.visibility);
        // A template id that was never registered binds to null.
        assertNull(TemplateManager.Companion.get().bindWidgetNode("other", data, null));
    }

    /** A list item of a template whose node is "countdown_timer_v1" (widget index) shows the time left as HH:mm:ss and calls back when it runs out. */
    @Test
    public void countdownWidgetShowsTimeLeftAndTimesOut() {
        Template t = new Template();
        t.tmplId = "promo";
        t.content = "{'id':'cd','name':'countdown_timer_v1','props':{'countdown_timer':'{{timer}}'}}";
        ArrayList<Template> list = new ArrayList<>();
        list.add(t);
        TemplateManager.Companion.get().initTemplate(list);
        WidgetNodeModel node = TemplateManager.Companion.get().bindWidgetNode("promo", (JsonObject) new JsonParser()
                .parse("{'timer':{'time':3725,'style':'1','countDownDesc':'Ends in'}}"), null);

        ComponentModel model = new ComponentModel();
        model.setWidgetNodeModel(node);
        HomeRecyclerBinder binder = new HomeRecyclerBinder(null, null);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The binder builds the holder itself, and its item view holds the widget as its first
        // child.
        HomeRecyclerBinder.ViewHolder holder = binder.create(android.view.LayoutInflater.from(context), new android.widget.FrameLayout(context));
        binder.bind(holder, model);
        CountDownTimerWidget widget = (CountDownTimerWidget) ((android.view.ViewGroup) holder.itemView).getChildAt(0);
        boolean[] timedOut = {false};
        widget.setTimeoutCallBack(() -> {
            timedOut[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // Runs the first posted tick so the description and time fields are filled.
        ShadowLooper.idleMainLooper();
        assertEquals("Ends in", ((TextView) widget.findViewById(R.id.customer_tv_countdown_desc)).getText().toString());
        // With HH:mm:ss the "day" field shows hours (01) and the "hour" field shows minutes (02).
        assertEquals("01", ((TextView) widget.findViewById(R.id.customer_home_tv_day)).getText().toString());
        assertEquals("02", ((TextView) widget.findViewById(R.id.customer_home_tv_hour)).getText().toString());
        assertEquals(":", ((TextView) widget.findViewById(R.id.customer_tv_divider_day)).getText().toString());

        // Moving 3726 s, one past the 3725 given, makes the time run out, fires the timeout
        // callback and leaves the first field at 00.
        ShadowLooper.idleMainLooper(3726, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(timedOut[0]);
        assertEquals("00", ((TextView) widget.findViewById(R.id.customer_home_tv_day)).getText().toString());
    }
}
