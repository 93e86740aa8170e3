/*
 * Lets the user pick call optionals from a list shown in an OptionalsListFragment, then validates
 * the choice before returning it to the caller. The list comes from the launching intent's
 * "optionals" extra. Pressing confirm shows a progress dialog and runs controller action 136 with
 * the selected items. The reply in handleMessage ends in onSuccess or onError, and validationOK
 * carries the outcome to onDismiss, so a success dialog closes the screen only once it is
 * dismissed. A successful finish returns the selection under "selectedOptionals"; back and home
 * return RESULT_CANCELED.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.confirmaddress.optionals.OptionalsController;
import com.quavaro.v2.model.CallOptionals;
import com.quavaro.v2.util.SerializationUtil;
import com.quavaro.v2.util.Strings;
import com.quavaro.v2.view.activity.adapter.OptionalsAdapter;
import com.quavaro.v2.view.activity.dialog.Dialogs;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomOkDialog;

import java.util.ArrayList;

public class OptionalsActivity extends ControllerActivity implements View.OnClickListener, CustomOkDialog.CustomOkDismissCallback {

	private static final String TAG = OptionalsActivity.class.getSimpleName(); 
	
	private Dialogs dialogs;

	/**
	 * Set by onSuccess and onError and read by onDismiss; it starts false, so dismissing a dialog
	 * before any validation result keeps the activity open.
	 */
	boolean validationOK = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_optionals);

		getSupportActionBar().setIcon(R.drawable.logosemi);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ActivityUtils.setActionBarTitle(this, getString(R.string.optionals), 22);
		
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.optionals_frame);

		// After a re-creation the fragment manager already holds the restored fragment, so a new
		// one is added only on first creation; this keeps two lists out of the frame.
		if (fragment == null) {
			fragment = new OptionalsListFragment();
			fm.beginTransaction().add(R.id.optionals_frame, fragment).commit();
		}
		
		findViewById(R.id.confirm_optionals).setOnClickListener(this);
		
		this.dialogs = new Dialogs(this);
	}
	
	@Override
	protected Controller getController() {
		return new OptionalsController();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finishCancelled();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		finishCancelled();
	}

	public void onClick(View v) {
		dialogs.showProgressDialog(getString(R.string.wait),
				getString(R.string.validatingOptionals),
				5);
		// The progress dialog stays up until handleMessage gets one of its three replies, and
		// every one of them dismisses it.
		controller.execute(136, getSelectedOptionals());
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = true;
		switch (msg.what) {
		// Code 242 carries no message, so a fixed connection error text is used; 243 and 241 carry
		// a String in msg.obj that may be null or empty.
		case 242:
			Log.d(TAG, "Did not receive optionals validation results");
			String errorMessage = getString(R.string.errorCheckYourInternet);
			onError(errorMessage);
			break;
		case 243:
			Log.d(TAG, "Received optionals validation results");
			String okMessage = (String) msg.obj;
			onSuccess(okMessage);
			break;
		case 241:
			Log.d(TAG, "Received optionals validation results with error");
			String errorStr = (String) msg.obj;
			onError(errorStr);
			break;
		default:
			// Any other code is reported as not handled.
			ret = false;
			break;
		}

		return ret;
	}

	private void onSuccess(String successStr) {
		dialogs.dismissProgressDialog();
	
		validationOK = true;
	
		// A non-empty message is shown first and finishing waits for onDismiss; with no message
		// the result is returned at once.
		if (!Strings.isNullOrEmpty(successStr)) {
			dialogs.showOptionalsSelectionEndedDialog(true, successStr);
		} else {
			finishOK();
		}
	}

	private void onError(String errorStr) {
		dialogs.dismissProgressDialog();
	
		validationOK = false;
	
		// Failure leaves the activity open, so the user can change the selection and confirm
		// again.
		if (!Strings.isNullOrEmpty(errorStr)) {
			dialogs.showOptionalsSelectionEndedDialog(false, errorStr);
		} else {
			Toast.makeText(this, R.string.errorOccurred, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onDismiss() {
		if (validationOK) {
			finishOK();
		}
	}
	
	private ArrayList<CallOptionals> getSelectedOptionals() {
		FragmentManager fm = getSupportFragmentManager();
		// Reads the selection from the fragment's adapter, so this needs the fragment attached to
		// optionals_frame.
		ListFragment of = (ListFragment) fm.findFragmentById(R.id.optionals_frame);
		OptionalsAdapter adapter = (OptionalsAdapter) of.getListAdapter();
		return SerializationUtil.getArrayList(adapter.getOptionals());
	}

	private void finishCancelled() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	private void finishOK() {
		Intent i = new Intent();
		// The selection is read again here rather than reused from the validation call, so it
		// reflects the adapter as it is at finish time.
		setResult(RESULT_OK, i.putParcelableArrayListExtra("selectedOptionals", getSelectedOptionals()));
		finish();
	}

	/**
	 * Must be public and static so the framework can re-create it through its no-argument
	 * constructor, for example after a configuration change.
	 */
	public static class OptionalsListFragment extends SherlockListFragment {

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			FragmentActivity activity = getActivity();
			setEmptyText(activity.getString(R.string.no_optionals_available));
			setListAdapter(new OptionalsAdapter(activity));
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View layout = super.onCreateView(inflater, container, savedInstanceState);
			// Put the optionals layout in place of the default list view
	    	ListView lv = (ListView)layout.findViewById(android.R.id.list);
	    	ViewGroup parent = (ViewGroup)lv.getParent();
	    	// The index and the list's layout params are kept so the inflated layout takes exactly
	    	// the list's slot in the parent.
	    	int lvIndex = parent.indexOfChild(lv);
	    	parent.removeViewAt(lvIndex);
	    	LinearLayout mLinearLayout = (LinearLayout)inflater
	    			.inflate(R.layout.fragment_optionals, container, false);
	    	parent.addView(mLinearLayout, lvIndex, lv.getLayoutParams());
	    	return layout;
		}

		@Override
		public void onStart() {
			super.onStart();
			OptionalsAdapter adapter = (OptionalsAdapter) getListAdapter();
			// onStop clears the adapter, so each start reloads the list from the launching
			// intent's extra instead of keeping whatever the adapter held before.
			ArrayList<CallOptionals> optionals = getActivity().getIntent().getParcelableArrayListExtra("optionals");
			adapter.setOptionals(optionals);
		}

		@Override
		public void onStop() {
			((OptionalsAdapter) getListAdapter()).clear();
			super.onStop();
		}
	}
}
