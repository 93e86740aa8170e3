package com.didi.soda.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.soda.order.view.OrderEvaluateHeaderInfoView;
import com.didi.soda.router.DiRouter;
import com.didi.stubserver.StubServer;
import com.google.gson.JsonParser;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderEvaluateDetailPageTest {

    /** The rating route asks the server for the order's ratings: unreachable shows retry; then the shop's rating, the rider unrated. */
    @Test
    public void ratingPageShowsErrorThenRatings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        DiRouter.setPageHost((page, args) -> page.attach(content, args));

        assertTrue(DiRouter.request().path("orderEvaluateDetailPage").putString("orderId", "o7").open());
        ShadowLooper.idleMainLooper();
        View abnormal = content.findViewById(R.id.customer_custom_evaluation_abnormal);
        assertEquals(View.VISIBLE, abnormal.getVisibility());

        StubServer.register("c/api/order/evaluation", (api, params) -> JsonParser.parseString(
                "{errno:0,data:{shopName:'Pizza " + params.get("orderId") + "',riderName:'Ana',"
                        + "shopEvaluation:{score:400,scoreDesc:'Good',comment:'Hot'}}}").getAsJsonObject());
        ((ViewGroup) abnormal).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, abnormal.getVisibility());
        assertEquals("Pizza o7", ((OrderEvaluateHeaderInfoView) content.findViewById(R.id.customer_business_header_info)).getName().toString());
        assertEquals(View.VISIBLE, content.findViewById(R.id.customer_tv_rider_no_evaluation).getVisibility());
        assertEquals("Hot", ((TextView) content.findViewById(R.id.customer_evaluate_comment)).getText().toString());

        content.findViewById(R.id.customer_iv_page_back).performClick();
        assertEquals(0, content.getChildCount());
    }
}
