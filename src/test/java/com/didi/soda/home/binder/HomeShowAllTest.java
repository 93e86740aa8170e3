package com.didi.soda.home.binder;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.soda.home.binder.model.HomeShowAllRvModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeShowAllTest {

    /** Tapping "See all" of a module tells the binder's logic which module to open. */
    @Test
    public void showAllClickReachesItemLogic() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeShowAllItemBinder binder = new HomeShowAllItemBinder() {
        };
        List<HomeShowAllItemLogic.LogicModel> clicks = new ArrayList<>();
        binder.getItemLogic().subscribe(null, new Action1<HomeShowAllItemLogic.LogicModel>() {
            @Override
            public void call(HomeShowAllItemLogic.LogicModel value) {
                clicks.add(value);
            }
        });
        HomeShowAllItemView.ViewHolder holder = binder.create(LayoutInflater.from(activity), new FrameLayout(activity));
        binder.bind(holder, new HomeShowAllRvModel("m7", "Pizza", 3));
        holder.itemView.performClick();
        assertEquals(1, clicks.size());
        assertEquals(HomeShowAllItemLogic.TYPE_ON_SHOWALL_CLICK, clicks.get(0).mType);
        assertEquals("m7", clicks.get(0).mModuleId);
        assertEquals(3, clicks.get(0).mModuleIndex);
    }
}
