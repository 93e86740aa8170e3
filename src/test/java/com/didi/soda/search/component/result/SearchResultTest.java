package com.didi.soda.search.component.result;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.search.component.header.SearchHeaderInterface;
import com.didi.soda.search.component.result.ab.SearchResultComponent;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;
import com.didi.stubserver.StubServer;
import com.google.gson.JsonParser;
import com.quavaro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @After
    public void clear() {
        RepoFactory.clearRepo(SearchWordRepo.class);
    }

    /** A searched word that fails shows the network error; its retry lists the results. */
    @Test
    public void failedSearchRetriesAndListsResults() {
        final List<String> queries = new ArrayList<>();
        StubServer.register("searchResult", (api, params) -> {
            queries.add(String.valueOf(params.get("query")));
            return JsonParser.parseString(queries.size() == 1 ? "{'errno':500,'errmsg':'busy'}"
                    : "{'errno':0,'data':{'recId':'r1','modules':[{'moduleId':'m1','type':'search','components':"
                    + "[{'type':'searchWords','searchWords':{'title':'Try these','words':['margherita','calzone']}}]}]}}").getAsJsonObject();
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<Integer> resultVisible = new ArrayList<>();
        new SearchResultComponent(container, new SearchHeaderInterface() {
            @Override
            public void setSortViewVisible(int visibility) {
            }

            @Override
            public void setResultViewVisible(int visibility) {
                resultVisible.add(visibility);
            }
        }).create(new ScopeContext(null));

        RepoFactory.getRepo(SearchWordRepo.class).setValue(new SearchWordModel("pizza"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(View.VISIBLE), resultVisible);
        ViewGroup abnormal = container.findViewById(R.id.customer_custom_search_abnormal_view);
        assertEquals(View.VISIBLE, abnormal.getVisibility());
        assertEquals("Retry", ((TextView) abnormal.getChildAt(2)).getText().toString());

        abnormal.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("pizza", "pizza"), queries);
        assertEquals(View.GONE, abnormal.getVisibility());
        RecyclerView list = container.findViewById(R.id.customer_custom_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getChildCount());
        assertEquals("Try these", ((TextView) list.getChildAt(0).findViewById(R.id.customer_tv_search_recommend_card_title)).getText().toString());
    }
}
