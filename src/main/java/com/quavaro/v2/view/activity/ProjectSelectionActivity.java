/*
 * Plugs into BaseSelectionActivity by answering getProjects with the CompanyDivision array the
 * given Corporate holds, which the base class's selection flow then lists.
 */
package com.quavaro.v2.view.activity;

import android.widget.AdapterView;

import com.quavaro.data.model.CompanyDivision;
import com.quavaro.data.model.Corporate;

public class ProjectSelectionActivity extends BaseSelectionActivity implements AdapterView.OnItemClickListener
{
    @Override
    protected final CompanyDivision[] getProjects(Corporate corporate)
    {
        return corporate.getProjects();
    }

}
