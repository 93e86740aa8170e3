package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.util.DialogArgumentUtil;

/**
 * Custom Dialog that should be used whenever the user has to be informed about
 * something and has the option of clicking OK to dismiss.
 * 
 */
public class CustomOkDialog extends DialogFragment implements OnClickListener {

    public interface CustomOkDismissCallback {
	/**
	 * Callback for when the dialog is dismissed. The client receives this
	 * callback if it implements this interface.
	 */
	public void onDismiss();
    }

    private CustomOkDismissCallback callback;

    /**
     * Creates a new CustomOkDialog.
     */
    public CustomOkDialog() {
    }

    @Override
    public void onAttach(final Activity activity) {
	super.onAttach(activity);
	// Unlike the other dialogs, the callback is optional here. An activity that does not implement
	// it attaches normally and gets no dismiss notice.
	if (activity instanceof CustomOkDismissCallback) {
	    try {
		callback = (CustomOkDismissCallback) activity;
	    } catch (ClassCastException e) {
		throw new RuntimeException(activity.toString()
			+ " should implement CustomOkDismissCallback here", e);
	    }
	}
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
	    final ViewGroup container, final Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.dialog_ok, container);

	// Get resources and set button callback
	final TextView titleView = (TextView) view
		.findViewById(R.id.progressDialogTitle);
	final TextView msgView = (TextView) view
		.findViewById(R.id.progressDialogMessage);
	final Button buttonOk = (Button) view.findViewById(R.id.buttonOK);
	buttonOk.setOnClickListener(this);

	// Get value from arguments
	final Bundle bundle = getArguments();
	if (bundle != null) {
	    DialogArgumentUtil.setTextOfView(titleView, bundle, "title");
	    DialogArgumentUtil.setTextOfView(msgView, bundle, "message");
	}

	// Set properties
	getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	// Only the OK button can close this dialog.
	setCancelable(false);
	getDialog().setCanceledOnTouchOutside(false);

	return view;
    }

    @Override
    public void onClick(final View v) {
	// onDismiss fires only from the OK button, and only while the dialog still exists.
	final Dialog dialog = getDialog();
	if (dialog != null) {
	    dialog.dismiss();
	    if (callback != null) {
		callback.onDismiss();
	    }
	}
    }

}
