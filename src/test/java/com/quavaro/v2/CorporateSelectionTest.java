package com.quavaro.v2;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quavaro.R;
import com.quavaro.v2.view.activity.CostCenterSelectionActivity;
import com.quavaro.v2.view.activity.ProjectSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorporateSelectionTest {

    private static void clickRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.selectionList);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void chosenCostCenterAndProjectGoBackToTheCaller() {
        Intent costCenters = new Intent(RuntimeEnvironment.getApplication(), CostCenterSelectionActivity.class)
                .putExtra("costCenterIds", new long[]{11, 22}).putExtra("costCenterNames", new String[]{"Sales", "IT"});
        CostCenterSelectionActivity costCenter = Robolectric.buildActivity(CostCenterSelectionActivity.class, costCenters).setup().get();
        assertEquals(2, ((ListView) costCenter.findViewById(R.id.selectionList)).getCount());
        clickRow(costCenter, 1);
        ShadowActivity shadow = shadowOf(costCenter);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(22L, shadow.getResultIntent().getLongExtra("costCenterId", -1));

        Intent projects = new Intent(RuntimeEnvironment.getApplication(), ProjectSelectionActivity.class)
                .putExtra("projectIds", new long[]{7, 8}).putExtra("projectNames", new String[]{"Launch", "Audit"});
        ProjectSelectionActivity project = Robolectric.buildActivity(ProjectSelectionActivity.class, projects).setup().get();
        clickRow(project, 0);
        assertEquals(7L, shadowOf(project).getResultIntent().getLongExtra("projectId", -1));
    }
}
