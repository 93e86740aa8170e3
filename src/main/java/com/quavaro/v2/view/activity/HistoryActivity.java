/*
 * Lists the user's past jobs through a HistoryAdapter and lets the user open one in
 * RideInfoActivity, remove one with a long press, or clear all of them from the menu, each after a
 * confirmation dialog. Removing and clearing change the adapter's list at once and then run a
 * controller action: 131 with the job id, or 132 for everything. Results come back through
 * handleMessage. Every list update is posted to the list view, so notifyDataSetChanged, the
 * empty-text toggle and menu invalidation run together after the data has changed.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.history.HistoryController;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.view.activity.adapter.HistoryAdapter;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomConfirmDialog;

import java.util.List;

public class HistoryActivity extends ControllerActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private TextView textViewEmptyHistory;

	private ListView historyListView;

	private HistoryAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features have to be requested before
		// content is added; with the transparent background below, content can sit under the
		// action bar.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		
		setContentView(R.layout.activity_history);

		getSupportActionBar().setIcon(R.drawable.action_history);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ActivityUtils.setActionBarTitle(this, getString(R.string.myJobs), 22);

		historyListView = (ListView) findViewById(R.id.historyListView);
		textViewEmptyHistory = (TextView) findViewById(R.id.textViewEmptyHistory);
		
		adapter = new HistoryAdapter(this);
		historyListView.setAdapter(adapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnItemLongClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.historyactivity, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Do not show the 'clean' action if the history is already empty
		return !adapter.getHistory().isEmpty();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just on create, so action 122 runs again when the user returns
		// from RideInfoActivity or any other screen.
		controller.execute(122);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_clean:
			showCleanConfirmation();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes straight into the adapter's list, so the list view and that list
		// must hold the same items in the same order.
		JobHistory jobHistory = (JobHistory) adapter.getHistory().get(position);
		startActivity(RideInfoActivity.createIntent(this, jobHistory, false));
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
			long id) {
		showRemoveItemConfirmation(position);
		// Returning true consumes the long press, so onItemClick does not also open the job.
		return true;
	}

	private void showRemoveItemConfirmation(final int position) {
		final CustomConfirmDialog confirmDialog = new CustomConfirmDialog();
		confirmDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
				R.string.history_confirmRemoveTitle, R.string.history_confirmRemove));
		confirmDialog.setPositiveButton(getString(R.string.yes),
				new CustomConfirmDialog.ButtonCallBack() {
					public void onClick() {
						// The item is removed locally before the controller is told, so the row
						// disappears at once; the removed job's id is what goes to action 131.
						JobHistory jobHistory = (JobHistory) adapter.getHistory().remove(position);
						updateViewIfEmptyAndNotify();
						controller.execute(131, jobHistory.getJobId());
					}
				});
		confirmDialog.setNegativeButton(getString(R.string.no), null);
		FragmentUtils.show(confirmDialog, this, "removeItemConfirmationDialog");
	}

	private void showCleanConfirmation() {
		final CustomConfirmDialog confirmDialog = new CustomConfirmDialog();
		confirmDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
				R.string.history_confirmCleanTitle, R.string.history_confirmClean));
		confirmDialog.setPositiveButton(getString(R.string.yes),
				new CustomConfirmDialog.ButtonCallBack() {
					public void onClick() {
						adapter.getHistory().clear();
						updateViewIfEmptyAndNotify();
						controller.execute(132);
					}
				});
		confirmDialog.setNegativeButton(getString(R.string.no), null);
		FragmentUtils.show(confirmDialog, this, "cleanHistoryConfirmationDialog");
	}
	
	private void updateViewIfEmptyAndNotify() {
		// Posting defers the refresh to the list view's message queue. The menu is invalidated
		// only once the list is empty, which lets onPrepareOptionsMenu hide the clean action.
		historyListView.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				if (adapter.getHistory().isEmpty()) {
					textViewEmptyHistory.setVisibility(View.VISIBLE);
					supportInvalidateOptionsMenu();
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = false;
		switch (msg.what) {
		case 229:
			@SuppressWarnings("unchecked")
			List<JobHistory> history = (List<JobHistory>) msg.obj;
			onHistoryReceived(history);
			ret = true;
			break;
		case 237:
			Boolean 
			wasCleared = (Boolean) msg.obj;
			// A null or false result counts as failure: action 122 runs again, as on resume, and
			// the user is told to try again.
			if (wasCleared == null || !wasCleared) {
				controller.execute(122);
				Toast.makeText(this, R.string.errorTryAgain, Toast.LENGTH_SHORT).show();
			}
			ret = true;
			break;
		}
		return ret;
	}

	/**
	 * Unlike updateViewIfEmptyAndNotify, this also hides the empty text when items arrive and
	 * always refreshes the menu, so the clean action comes back after history loads.
	 */
	private void onHistoryReceived(final List<JobHistory> history) {
		adapter.setHistory(history);
		historyListView.post(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				if (history.isEmpty()) {
					textViewEmptyHistory.setVisibility(View.VISIBLE);
				} else {
					textViewEmptyHistory.setVisibility(View.GONE);
				}
				supportInvalidateOptionsMenu();
			}
		});
	}

	@Override
	protected Controller getController() {
		// Returns a new HistoryController on each call.
		return new HistoryController();
	}
	
}
