/*
 * Shows a title, a message and a rating bar prefilled from the arguments, and reports the chosen
 * rating, together with a caller-supplied identifier, to the host activity through
 * RateChangedListener. OK is the only way out, because back and outside touches are disabled.
 */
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.util.DialogArgumentUtil;

public class RateBarDialog extends DialogFragment implements OnClickListener {

	public interface RateChangedListener {
		public void rateChanged(int identifier, int rate);
	}

	private RatingBar ratingBar;
	private RateChangedListener listener;
	/**
	 * Echoed back unchanged in rateChanged; it stays 0 when no arguments are given.
	 */
	private int identifier;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// The host activity must implement RateChangedListener, otherwise attaching throws a
		// ClassCastException.
		try {
			this.listener = (RateChangedListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnAddressReferenceChangedListener");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_rating_bar, container);

		final TextView titleView = (TextView) view.findViewById(R.id.dialogTitle);
		final TextView msgView = (TextView) view.findViewById(R.id.dialogMessage);

		final Button buttonOk = (Button) view.findViewById(R.id.buttonOK);
		buttonOk.setOnClickListener(this);

		this.ratingBar = (RatingBar) view.findViewById(R.id.dialogRatingBar);

		final Bundle arguments = this.getArguments();
		if (arguments != null) {
			DialogArgumentUtil.setTextOfView(titleView, arguments, "title");
			DialogArgumentUtil.setTextOfView(msgView, arguments, "message");
			// getInt returns 0 for a missing key, so without "currentRate" the bar starts empty.
			this.ratingBar.setRating(arguments.getInt("currentRate"));
			this.identifier = arguments.getInt("identifier");
		}

		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		this.getDialog().setCanceledOnTouchOutside(false);

		return view;
	}

	@Override
	public void onClick(final View v) {
		if (this.listener != null) {
			// The float rating is truncated, so 3.5 stars reports 3.
			this.listener.rateChanged(this.identifier, (int) this.ratingBar.getRating());
		}

		final Dialog dialog = this.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
