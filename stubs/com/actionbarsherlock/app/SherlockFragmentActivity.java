// ActionBarSherlock 4.4.0 is served, but its resources redefine AppCompat's attributes with other
// formats and do not link in aapt: this small replacement of the members the older screens use
// hands on to the platform action bar and menus and to the support library's fragments.
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Wrappers;

/** A support FragmentActivity whose options menu comes in Sherlock's types. */
public class SherlockFragmentActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public MenuInflater getSupportMenuInflater() {
        return new MenuInflater(this);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return onCreateOptionsMenu(Wrappers.wrap(menu));
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return onPrepareOptionsMenu(Wrappers.wrap(menu));
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(Wrappers.wrap(item)) || super.onOptionsItemSelected(item);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /** Sherlock's window feature request, with the feature id as a long. */
    public boolean requestWindowFeature(long featureId) {
        return getWindow().requestFeature((int) featureId);
    }
}
