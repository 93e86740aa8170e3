/*
 * A list screen that shows the divisions a subclass takes from a corporate and returns the tapped
 * one's id. onCreate reads the corporate from the intent, asks getProjects for the choices, and
 * fills the division list and the name list at the same indexes, so a tapped row's position finds
 * its division.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;
import com.quavaro.data.model.CompanyDivision;
import com.quavaro.data.model.Corporate;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists company divisions of a corporate account and returns the chosen one's id as "projectId",
 * or RESULT_CANCELED from the up button. The corporate comes as the "corporate" extra, or is made
 * from the "projectIds" and "projectNames" extras.
 */
public abstract class BaseSelectionActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the divisions in row order; onItemClick reads it by list position.
     */
    private final List<CompanyDivision> divisions = new ArrayList<>();

    /** The divisions to choose from. */
    protected abstract CompanyDivision[] getProjects(Corporate corporate);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        getSupportActionBar().setIcon(R.drawable.logosemi);
        // A ColorDrawable of 0 is fully transparent, so the bar has no background color.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActivityUtils.setActionBarTitle(this, getString(R.string.corporateAdditionalInfo_project), 22);

        CompanyDivision[] choices = getProjects(corporate(getIntent()));
        List<String> names = new ArrayList<>();
        // A null array from getProjects leaves the list empty.
        if (choices != null) {
            for (CompanyDivision division : choices) {
                divisions.add(division);
                names.add(division.getName());
            }
        }
        ListView list = (ListView) findViewById(R.id.selectionList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    private static Corporate corporate(Intent intent) {
        Corporate corporate = intent.getParcelableExtra("corporate");
        if (corporate != null) {
            return corporate;
        }
        long[] ids = intent.getLongArrayExtra("projectIds");
        String[] names = intent.getStringArrayExtra("projectNames");
        // Only as many divisions are made as both arrays have entries, and none if either is
        // missing: 3 ids with 2 names give 2 divisions.
        CompanyDivision[] projects = new CompanyDivision[ids == null || names == null ? 0 : Math.min(ids.length, names.length)];
        for (int i = 0; i < projects.length; i++) {
            // Each division is made from its index, its id and its name.
            projects[i] = new CompanyDivision(i, ids[i], names[i]);
        }
        // The built corporate carries only these divisions; its other fields are zero, null or
        // false.
        return new Corporate(0L, projects, null, false, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The returned id is the division's getId(), not the row id passed to this method.
        setResult(RESULT_OK, new Intent().putExtra("projectId", divisions.get(position).getId()));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // No data is set, so the caller gets no projectId.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
