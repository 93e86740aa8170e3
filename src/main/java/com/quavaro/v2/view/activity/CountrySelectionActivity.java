/*
 * Shows the countries from the countries_names and countries_phone_code resource arrays and
 * returns the tapped one to the caller as a Country. A progress dialog is shown in onStart;
 * onResume fills the rows and dismisses it, and onPause clears the rows, so each resume builds the
 * list once. onStop dismisses the dialog if onResume has not, and
 * Countries.getCountryByArrayPosition turns the tapped position into a Country.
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
import com.quavaro.v2.model.Country;
import com.quavaro.v2.util.Countries;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.util.Strings;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomProgressDialog;
import com.quavaro.v2.view.activity.register.Register3Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class CountrySelectionActivity extends SherlockFragmentActivity implements OnItemClickListener {

  private CustomProgressDialog customProgressDialog;
  private SimpleAdapter adapter;
  private List<Map<String, String>> data;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_selection);

    getSupportActionBar().setIcon(R.drawable.logosemi);
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    data = new ArrayList<Map<String, String>>();
    // Each row shows the country name above its phone code.
    adapter = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, new String[] { "name", "code" },
        new int[] { android.R.id.text1, android.R.id.text2 });
    ListView listView = (ListView) findViewById(R.id.selectionList);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

  }

  @Override
  protected void onStart() {
    super.onStart();
    customProgressDialog = new CustomProgressDialog();
    customProgressDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(R.string.wait,
        R.string.loadingCountries));
    FragmentUtils.show(customProgressDialog, this, "loadingCountries");
  }

  @Override
  protected void onResume() {
    super.onResume();

    String[] countryNames = getResources().getStringArray(R.array.countries_names);
    String[] countryPhoneCodes = getResources().getStringArray(R.array.countries_phone_code);
    String countryName;
    String countryPhoneCode;
    Map<String, String> map;
    // The loop is bounded by the phone code array, which must be no longer than the names array.
    // The row at index i pairs the name and the code at that same index.
    for (int i = 0; i < countryPhoneCodes.length; i++) {
      countryName = countryNames[i];
      countryPhoneCode = countryPhoneCodes[i];
      map = new HashMap<String, String>();
      map.put("name", countryName);
      map.put("code", countryPhoneCode);
      data.add(map);
    }
    adapter.notifyDataSetChanged();
    // dismissAllowingStateLoss does not throw if the activity's state has already been saved. The
    // field is cleared so that onStop does not dismiss the dialog a second time.
    if (customProgressDialog != null) {
      customProgressDialog.dismissAllowingStateLoss();
    }
    customProgressDialog = null;
  }

  @Override
  protected void onPause() {
    // Clearing here pairs with the fill in onResume, so pausing and resuming does not add the rows
    // twice.
    data.clear();
    super.onPause();
  }

  @Override
  protected void onStop() {
    if (customProgressDialog != null) {
      customProgressDialog.dismissAllowingStateLoss();
    }
    customProgressDialog = null;
    super.onStop();
  }

  private Map<String, Locale> getLocalesMap() {
    Locale[] locales = Locale.getAvailableLocales();

    String country;
    HashMap<String, Locale> countryMap = new HashMap<String, Locale>();
    for (Locale l : locales) {
      country = null;
      try {
        country = l.getISO3Country();
      } catch (MissingResourceException ex) {
        // Silently ignore.

      }
      if (!Strings.isNullOrEmpty(country) && !countryMap.containsKey(country)) {
        countryMap.put(country, l);
      }
    }
    return countryMap;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Countries looks up the Country by position rather than by the row's text, so the row order
    // must match the order Countries uses.
    Country country = Countries.getCountryByArrayPosition(position);
    Intent intent = new Intent(this, Register3Activity.class);
    // The intent only carries the result; it is not started here.
    intent.putExtra("country", country);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // Up closes without setting a result, which leaves the default RESULT_CANCELED for the
        // caller.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
