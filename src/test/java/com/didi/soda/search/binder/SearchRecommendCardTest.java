/*
 * Tests the recommendation card binder. A card with two words is bound into a new holder and its
 * second word is tapped. The value now held by the SearchHeaderRepo from RepoFactory is checked
 * for the word, its source and a JSON click record. The repo is cleared at the end so this value
 * does not reach other tests.
 */
package com.didi.soda.search.binder;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.search.binder.model.SearchRecommendCardModel;
import com.didi.soda.search.repo.SearchHeaderRepo;
import com.didi.soda.search.repo.SearchWordModel;
import com.quavaro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchRecommendCardTest {

    /** A tapped word of a recommendation card becomes the next search, marked as from the card. */
    @Test
    public void cardWordTapSearchesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchRecommendCardModel card = new SearchRecommendCardModel();
        card.mCardTitle = "Try these";
        card.mCardWordList.add(new SearchRecommendCardModel.CardWord("noodles"));
        card.mCardWordList.add(new SearchRecommendCardModel.CardWord("tacos"));
        SearchRecommendCardBinder binder = new SearchRecommendCardBinder(null);
        SearchRecommendCardBinder.ViewHolder holder = binder.create(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.bind(holder, card);

        LinearLayout words = holder.itemView.findViewById(R.id.customer_tv_search_recommend_card_container);
        // Container child 1 is the second word, "tacos".
        words.getChildAt(1).performClick();
        SearchWordModel next = RepoFactory.getRepo(SearchHeaderRepo.class).getValue();
        assertEquals("tacos", next.mWord);
        assertEquals(SearchWordModel.SearchFrom.RECOMMEND_CARD, next.mSearchFrom);
        // The click record holds the word and its zero-based index in the card: tacos at 1.
        assertEquals("{\"word\":\"tacos\",\"ck_idx\":1}", next.mQueryCkJson);
        RepoFactory.clearRepo(SearchHeaderRepo.class);
    }
}
