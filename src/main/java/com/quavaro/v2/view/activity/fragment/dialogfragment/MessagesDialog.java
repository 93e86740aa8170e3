/*
 * Lists two fixed actions, calling and texting the driver, followed by the predefined messages
 * from Messages, and reports the tapped row to the host through MessagesDialogCallback. Unlike the
 * non-cancelable dialogs, this one closes on back or outside touches. Every tap dismisses the
 * dialog after the callback, and no callback runs if none is attached.
 */
package com.quavaro.v2.view.activity.fragment.dialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quavaro.R;
import com.quavaro.v2.model.Messages;

import java.util.ArrayList;
import java.util.List;

public class MessagesDialog extends DialogFragment implements OnItemClickListener {

	public interface MessagesDialogCallback {
		public void onCallDriverSelected();

		public void onMessageSelected(String message);

		public void onSendSMSSelected();
	}

	private MessagesDialogCallback callback;

	/**
	 * Kept so onItemClick can read the tapped row's text by position.
	 */
	private ListView listMessages;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		try {
			this.callback = (MessagesDialogCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement MessagesDialogCallback");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_messages, container);

		this.listMessages = (ListView) view.findViewById(R.id.listMessages);

		// The two action labels come first, but selection is later resolved by comparing text, not
		// by position.
		final List<String> items = new ArrayList<String>();
		items.add(this.getString(R.string.makePhoneCallDriver));
		items.add(this.getString(R.string.sendSMSDriver));
		items.addAll(Messages.getAvailableMessages());

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(), R.layout.row_messages_dialog, items);
		this.listMessages.setAdapter(adapter);
		this.listMessages.setOnItemClickListener(this);

		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Cancelable on purpose, so the user can leave without choosing anything.
		this.getDialog().setCancelable(true);
		this.getDialog().setCanceledOnTouchOutside(true);

		return view;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (this.callback != null) {
			final String selected = (String) this.listMessages.getItemAtPosition(position);
			// Rows are told apart by text. A predefined message whose text equals either action
			// label would trigger that action instead of onMessageSelected.
			if (this.getString(R.string.makePhoneCallDriver).equals(selected)) {
				this.callback.onCallDriverSelected();
			} else if (this.getString(R.string.sendSMSDriver).equals(selected)) {
				this.callback.onSendSMSSelected();
			} else {
				this.callback.onMessageSelected(selected);
			}
		}

		final Dialog dialog = this.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
