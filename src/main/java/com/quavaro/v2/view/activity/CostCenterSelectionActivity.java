/*
 * Lists the cost centers passed in as parallel costCenterIds and costCenterNames arrays and
 * returns the chosen id to the caller. Rows are built in onStart and cleared in onStop, so
 * returning to the screen rebuilds the list instead of doubling it. A tap answers RESULT_OK with
 * the id at the tapped position, and the up button answers RESULT_CANCELED.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CostCenterSelectionActivity extends SherlockFragmentActivity implements OnItemClickListener {

  private SimpleAdapter adapter;
  private List<Map<String, String>> data;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_selection);

    getSupportActionBar().setIcon(R.drawable.logosemi);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ActivityUtils.setActionBarTitle(this, getString(R.string.corporateAdditionalInfo_costCenter), 22);

    data = new ArrayList<Map<String, String>>();
    // Each row shows the name as its first line and the id, as text, as its second.
    adapter = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, new String[] { "name", "code" },
        new int[] { android.R.id.text1, android.R.id.text2 });
    ListView costCenters = (ListView) findViewById(R.id.selectionList);
    costCenters.setAdapter(adapter);
    costCenters.setOnItemClickListener(this);
  }

  @Override
  protected void onStart() {
    super.onStart();

    final String[] costCenterNames = getIntent().getStringArrayExtra("costCenterNames");
    final long[] costCenterIds = getIntent().getLongArrayExtra("costCenterIds");
    String costCenterName;
    long costCenterId;
    Map<String, String> map;
    // The loop is bounded by the ids array, so the names array must be at least as long; each id
    // is paired with the name at the same index.
    for (int i = 0; i < costCenterIds.length; i++) {
      costCenterName = costCenterNames[i];
      costCenterId = costCenterIds[i];
      map = new HashMap<String, String>();
      map.put("name", costCenterName);
      map.put("code", String.valueOf(costCenterId));
      data.add(map);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void onStop() {
    data.clear();
    super.onStop();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent data = new Intent();
    // Rows were added in the order of the ids array, so the list position indexes it directly. For
    // ids {12, 30}, a tap on the second row returns 30.
    data.putExtra("costCenterId", getIntent().getLongArrayExtra("costCenterIds")[position]);
    setResult(RESULT_OK, data);
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        setResult(RESULT_CANCELED);
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
