/*
 * First registration step. It shows a welcome title over a transparent overlay action bar and lets
 * the user accept the terms to move to the second step, or open the terms in a web view. The up
 * arrow, the back key on platform versions below 5 and onBackPressed all go through doBack, which
 * starts the main activity and finishes this one instead of relying on the back stack. The
 * controller comes from getController, and handleMessage returns false, so this screen consumes no
 * messages.
 */
package com.quavaro.v2.view.activity.register;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.controller.Controller;
import com.quavaro.v2.controller.register.Register1Controller;
import com.quavaro.v2.view.activity.ActivityUtils;
import com.quavaro.v2.view.activity.ControllerActivity;
import com.quavaro.v2.view.activity.UserMainActivity;
import com.quavaro.v2.view.activity.WebviewActivity;

public class Register1Activity extends ControllerActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_ACTION_BAR_OVERLAY);
		
		setContentView(R.layout.activity_register1);

		getSupportActionBar().setIcon(R.drawable.logosemi);
		// An all-transparent colour lets the overlaid action bar show the layout beneath it.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		Button acceptAndContinue = (Button) findViewById(R.id.buttonAcceptAndContinue);
		acceptAndContinue.setOnClickListener(this);
		
		TextView textViewTerms = (TextView) findViewById(R.id.textViewTerms);
		// OR-ing adds the underline flag and keeps the flags the view already has.
		textViewTerms.setPaintFlags(textViewTerms.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		textViewTerms.setOnClickListener(this);
		
		ActivityUtils.setActionBarTitle(this, getString(R.string.welcome), 22);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// On pause this clears the app's last-activity record, while the second step stores itself
		// there instead.
		UserApp.setLastActivity(null);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		switch (item.getItemId()) {
	    case android.R.id.home:
	    	doBack();
	    	result = true;
	    	break;
	    default:
	    	result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// onBackPressed only exists from API level 5, so older platforms handle the back key here.
		// A repeat count of 0 limits this to the first press of a held key.
		if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			doBack();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		doBack();
	}
	
	private void doBack() {
		Intent intent = new Intent(this, UserMainActivity.class);		
		startActivity(intent);
		finish();		
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	protected Controller getController() {
		return new Register1Controller();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing here keeps this step off the back stack. The second step's doBack starts it
		// again explicitly.
		case R.id.buttonAcceptAndContinue:
			Intent intent = new Intent(this, Register2Activity.class);		
			startActivity(intent);
			finish();
			break;
		case R.id.textViewTerms:
			// The same string resource is passed as both title and message. This activity is not
			// finished, so backing out of the web view returns here.
			Intent termsIntent = new Intent(this, WebviewActivity.class);
			termsIntent.putExtra("titleResId", R.string.terms);
			termsIntent.putExtra("messageResId", R.string.terms);
			termsIntent.putExtra("url", "http://www.ridecompany.example/termsbody.html");
			startActivity(termsIntent);
		default:
		}
	}
	
}
