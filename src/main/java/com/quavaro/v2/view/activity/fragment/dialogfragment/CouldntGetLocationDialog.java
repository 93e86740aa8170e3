/*
 * Shown when no user location is known. While visible, it polls the model and closes itself once a
 * pickup location appears. onResume starts a Timer whose task asks the host to try again
 * (TRY_AGAIN) while Model.getPickUpInfo() is null, and calls cancelAndDismiss once it is set.
 * onPause stops the Timer through the same method. The two buttons report TYPE_ADDRESS or
 * RECOVER_ADDRESS to the host and then close the dialog. cancelAndDismiss stops the timer,
 * dismisses the dialog and calls removeDialog, so the host learns when the dialog closes.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.quavaro.R;
import com.quavaro.v2.model.Model;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog displayed when the application is unable to obtain the user's
 * location.
 * 
 */
public class CouldntGetLocationDialog extends DialogFragment implements
	OnClickListener {

    /**
     * Codes passed to couldntGetLocation to tell the host which action is wanted.
     */
    public static final int TYPE_ADDRESS = 1, RECOVER_ADDRESS = 2,
	    TRY_AGAIN = 3;
    private CouldntGetLocationListener listener;
    /**
     * Created in onResume and set back to null after cancelling, so later null checks skip a
     * second cancel.
     */
    Timer timer;

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {

	View view = inflater.inflate(R.layout.dialog_couldnt_get_location,
		container);

	// Get resources
	final Button typeAddress = (Button) view
		.findViewById(R.id.buttonTypeAddress);
	final Button recoverAddress = (Button) view
		.findViewById(R.id.buttonRecoverAddress);

	// Get resources and set buttons' callbacks
	typeAddress.setOnClickListener(this);
	recoverAddress.setOnClickListener(this);

	// Set properties
	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	setCancelable(false);
	getDialog().setCanceledOnTouchOutside(false);

	return view;
    }

    @Override
    public void onAttach(final Activity activity) {
	super.onAttach(activity);
	try {
	    listener = (CouldntGetLocationListener) activity;
	} catch (final ClassCastException e) {
	    throw new ClassCastException(activity.toString()
		    + " must implement CouldntGetLocationListener");
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// A fresh Timer is needed on each resume because a cancelled java.util.Timer cannot schedule
	// again.
	timer = new Timer();
	// The first run is after 300 ms, then every 4000 ms. For example, retry requests go out at
	// about 0.3 s, 4.3 s and 8.3 s until a pickup location exists. The task runs on the Timer's
	// own thread, not the UI thread.
	timer.scheduleAtFixedRate(new TimerTask() {
	    @Override
	    public void run() {
		if (Model.getPickUpInfo() == null) {
		    if (listener != null) {
			listener.couldntGetLocation(TRY_AGAIN);
		    }
		} else {
		    cancelAndDismiss();
		}
	    }
	}, 300, 4000);
    }

    @Override
    public void onPause() {
	super.onPause();
	// Leaving the screen stops the polling and closes the dialog.
	cancelAndDismiss();
    }

    @Override
    public void onClick(final View v) {
	switch (v.getId()) {
	case R.id.buttonTypeAddress:
	    listener.couldntGetLocation(TYPE_ADDRESS);
	    break;
	case R.id.buttonRecoverAddress:
	    listener.couldntGetLocation(RECOVER_ADDRESS);
	    break;
	}
	// After either button, the timer is stopped, the dialog is gone and the host has been told
	// through removeDialog.
	cancelAndDismiss();
    }

    /**
     * When the user cancels the dialog, he is asking to try to get his location
     * again.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
	super.onCancel(dialog);
	// Cancelling asks for another location attempt. It then stops the timer and clears the dialog
	// like cancelAndDismiss, without a separate dismiss call.
	listener.couldntGetLocation(TRY_AGAIN);
	if (timer != null) {
	    timer.cancel();
	}
	listener.removeDialog();
	timer = null;
    }

    /**
     * Cancels the timer, dismisses the dialog and clears the existing dialog.
     */
    public void cancelAndDismiss() {
	if (timer != null) {
	    timer.cancel();
	}
	Dialog dialog = getDialog();
	if (dialog != null) {
	    dialog.dismiss();
	}
	if (listener != null) {
	    listener.removeDialog();
	}
	timer = null;
    }

    /**
     * Gives the option to retrieve user's location again.
     */
    public interface CouldntGetLocationListener {
	/**
	 * Called when the dialog closes, so the host can drop its reference to it.
	 */
	public void removeDialog();

	/**
	 * type is one of TYPE_ADDRESS, RECOVER_ADDRESS or TRY_AGAIN.
	 */
	public void couldntGetLocation(final int type);
    }
}
