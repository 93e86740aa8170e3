/*
 * Tests the corporate trip screens. The cost-center and project pickers return the id of the
 * tapped row. CorporateAdditionalInfoActivity refuses to submit until a cost center is chosen,
 * then shows the chosen name, returns its id, and keeps it across recreation. Options are passed
 * as parallel arrays of ids and names: with ids {11, 22} and names {"Sales", "IT"}, id 22 pairs
 * with "IT". The form starts the picker for a result, and the tests deliver the picker's answer
 * with receiveResult instead of running the picker.
 */
package com.quavaro.v2;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quavaro.R;
import com.quavaro.v2.view.activity.CorporateAdditionalInfoActivity;
import com.quavaro.v2.view.activity.CostCenterSelectionActivity;
import com.quavaro.v2.view.activity.ProjectSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorporateSelectionTest {

    private static void clickRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.selectionList);
        // populateItems makes the ListView create its row views; without it getChildAt would
        // return null for the clicked row.
        shadowOf(list).populateItems();
        // performItemClick hands the list's listener the row view, its position and the adapter's
        // id, as a tap would.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void chosenCostCenterAndProjectGoBackToTheCaller() {
        Intent costCenters = new Intent(RuntimeEnvironment.getApplication(), CostCenterSelectionActivity.class)
                .putExtra("costCenterIds", new long[]{11, 22}).putExtra("costCenterNames", new String[]{"Sales", "IT"});
        CostCenterSelectionActivity costCenter = Robolectric.buildActivity(CostCenterSelectionActivity.class, costCenters).setup().get();
        assertEquals(2, ((ListView) costCenter.findViewById(R.id.selectionList)).getCount());
        // Row 1 is "IT", so the result carries id 22.
        clickRow(costCenter, 1);
        ShadowActivity shadow = shadowOf(costCenter);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(22L, shadow.getResultIntent().getLongExtra("costCenterId", -1));

        Intent projects = new Intent(RuntimeEnvironment.getApplication(), ProjectSelectionActivity.class)
                .putExtra("projectIds", new long[]{7, 8}).putExtra("projectNames", new String[]{"Launch", "Audit"});
        ProjectSelectionActivity project = Robolectric.buildActivity(ProjectSelectionActivity.class, projects).setup().get();
        // Row 0 of ids {7, 8} returns 7 under "projectId".
        clickRow(project, 0);
        assertEquals(7L, shadowOf(project).getResultIntent().getLongExtra("projectId", -1));
    }

    @Test
    public void corporateFormRefusesSubmitWithoutCostCenterAndReturnsTheChoice() {
        Intent form = new Intent(RuntimeEnvironment.getApplication(), CorporateAdditionalInfoActivity.class)
                .putExtra("costCenterIds", new long[]{11, 22}).putExtra("costCenterNames", new String[]{"Sales", "IT"})
                .putExtra("projectIds", new long[0]).putExtra("projectNames", new String[0]);
        CorporateAdditionalInfoActivity activity = Robolectric.buildActivity(CorporateAdditionalInfoActivity.class, form).setup().get();

        activity.findViewById(R.id.buttonSubmitCorporateAdditionalInfo).performClick();
        // Without a cost center, submitting leaves the form open and shows the prompt toast.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.corporateAdditionalInfo_selectYourCostCenter), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.costCenterSelector).performClick();
        // The selector starts CostCenterSelectionActivity for a result; the started Intent is read
        // back so it can be answered.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CostCenterSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // Answers with id 22 as if the picker had been used; the form maps it to "IT" through its
        // name array.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("costCenterId", 22L));
        assertEquals("IT", ((android.widget.TextView) activity.findViewById(R.id.costCenterSelection)).getText().toString());

        activity.findViewById(R.id.buttonSubmitCorporateAdditionalInfo).performClick();
        // With a cost center chosen, submit returns RESULT_OK with the chosen id.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(22L, shadowOf(activity).getResultIntent().getLongExtra("costCenterId", -1));
    }

    @Test
    public void chosenCostCenterSurvivesRecreation() {
        Intent form = new Intent(RuntimeEnvironment.getApplication(), CorporateAdditionalInfoActivity.class)
                .putExtra("costCenterIds", new long[]{11, 22}).putExtra("costCenterNames", new String[]{"Sales", "IT"})
                .putExtra("projectIds", new long[0]).putExtra("projectNames", new String[0]);
        ActivityController<CorporateAdditionalInfoActivity> controller = Robolectric.buildActivity(CorporateAdditionalInfoActivity.class, form).setup();
        controller.get().findViewById(R.id.costCenterSelector).performClick();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("costCenterId", 22L));

        // After the rebuild no result is delivered again, so the name shown has to come from the
        // saved state.
        controller.recreate();
        assertEquals("IT", ((android.widget.TextView) controller.get().findViewById(R.id.costCenterSelection)).getText().toString());
    }
}
