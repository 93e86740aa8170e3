/*
 * Builds its list in code: a vertical LinearLayout inside a ScrollView, with one TextView row per
 * company. The "any company" row is added at once, before the request is sent. Company rows are
 * appended when the list request for the start coordinates succeeds, so they always come after it.
 * Tapping a row returns that company model as the result and closes the picker.
 */
package com.didi.component.company.select.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.common.net.CarRequest;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.TaxiCompanyListModel;
import com.quavaro.R;

/**
 * The taxi company picker: "any company" (unless show_default is false) and the companies at the
 * start (start_lat, start_lng); the one given by company_id is marked. The picked company goes
 * back as the result's "company_info".
 */
public class GlobalCompanySelectActivity extends FragmentActivity {

    private LinearLayout mList;
    private String mSelectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the caller gave no id; then no row that carries an id is marked.
        mSelectedId = intent.getStringExtra("company_id");
        ScrollView scroll = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        setContentView(scroll);
        if (intent.getBooleanExtra("show_default", true)) {
            TaxiCompanyListModel.CompanyModel any = new TaxiCompanyListModel.CompanyModel();
            any.id = "0";
            any.name = getString(R.string.global_company_name_any);
            addRow(any);
        }
        // Missing start coordinates default to 0.
        CarRequest.getTaxiCompanyList(this, intent.getDoubleExtra("start_lat", 0), intent.getDoubleExtra("start_lng", 0),
                new ResponseListener<TaxiCompanyListModel>() {
                    @Override
                    public void onSuccess(TaxiCompanyListModel model) {
                        // A reply that arrives after the picker has begun closing adds no rows.
                        if (isFinishing()) {
                            return;
                        }
                        for (TaxiCompanyListModel.CompanyModel company : model.companyList) {
                            addRow(company);
                        }
                    }
                });
    }

    private void addRow(final TaxiCompanyListModel.CompanyModel company) {
        TextView row = new TextView(this);
        row.setText(company.name);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 16 dp to pixels: on a density-2 screen pad is 32 px, and the cast drops any
        // fraction.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // Ids are compared as strings; the selected row takes one text colour and every other row
        // the plain one.
        row.setSelected(TextUtils.equals(company.id, mSelectedId));
        row.setTextColor(row.isSelected() ? Color.parseColor("#FC9153") : Color.parseColor("#333333"));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The CompanyModel travels as an Intent extra, so it has to be Serializable or
                // Parcelable for putExtra to accept it.
                setResult(Activity.RESULT_OK, new Intent().putExtra("company_info", company));
                finish();
            }
        });
        mList.addView(row);
    }
}
