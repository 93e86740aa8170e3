/*
 * Tests the topic operation binder. It binds three topics whose click URLs route to a guide page
 * with a "from" query, and checks that the holder gets one row of two, with the odd third topic
 * left out. DiRouter's page host is replaced by a lambda that records each opened page's class
 * name and "from" argument. The @After method sets the host back to null so this lambda does not
 * reach other tests.
 */
package com.didi.soda.home.topgun.binder;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.soda.home.topgun.binder.model.HomeTopicOperationRvModel;
import com.didi.soda.home.topgun.widget.HomeTopicOperationView;
import com.didi.soda.router.DiRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTopicOperationTest {

    @After
    public void noHost() {
        DiRouter.setPageHost(null);
    }

    /** Topics show two to a row (an odd last one is left out); a tap opens its link's routed page. */
    @Test
    public void topicTapOpensLinkedPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> opened = new ArrayList<>();
        DiRouter.setPageHost((page, args) -> opened.add(page.getClass().getSimpleName() + ":" + args.getString("from")));
        HomeTopicOperationRvModel model = new HomeTopicOperationRvModel();
        model.mTopicList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HomeTopicOperationView.TopicOperationItemModel topic = new HomeTopicOperationView.TopicOperationItemModel();
            topic.mTopicId = "t" + i;
            // Each URL routes to HomeGuidePage and carries from=topicN, which the page receives as
            // its "from" argument.
            topic.mClickUrl = "soda://page/guidePage?from=topic" + i;
            model.mTopicList.add(topic);
        }
        HomeTopicOperationBinder binder = new HomeTopicOperationBinder(null);
        HomeTopicOperationBinder.ViewHolder holder = binder.create(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.bind(holder, model);

        LinearLayout container = (LinearLayout) holder.itemView;
        // Three topics give one full row; the third has no partner and gets no row.
        assertEquals(1, container.getChildCount());
        LinearLayout row = (LinearLayout) container.getChildAt(0);
        assertEquals(2, row.getChildCount());
        // Row child 1 is the second topic, t1, so the recorded entry is HomeGuidePage:topic1.
        row.getChildAt(1).performClick();
        assertEquals(List.of("HomeGuidePage:topic1"), opened);
    }
}
