/*
 * Shows a non-cancelable popup with an incoming message from the "message" argument and the
 * running driver's avatar, with Reply and Close buttons. The host activity must implement
 * ReplyCallback. Reply calls onReply and then dismisses, while Close only dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.v2.model.Driver;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.util.ImageLoader;

public class IncomingMessageDialog extends DialogFragment implements OnClickListener {

	public interface ReplyCallback {
		public void onReply();
	}

	private ReplyCallback callback;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// Attaching to an activity that does not implement ReplyCallback fails immediately with a
		// ClassCastException naming the activity.
		try {
			this.callback = (ReplyCallback) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ReplyCallback");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dialog_incoming_message, container);

		final TextView msgView = (TextView) view.findViewById(R.id.dialogMessage);
		final ImageView avatar = (ImageView) view.findViewById(R.id.dialogDriverAvatar);
		final Button buttonReply = (Button) view.findViewById(R.id.buttonReply);
		final Button buttonClose = (Button) view.findViewById(R.id.buttonClose);

		buttonReply.setOnClickListener(this);
		buttonClose.setOnClickListener(this);

		final Bundle arguments = this.getArguments();
		// Without arguments the message view keeps whatever text the layout gives it.
		if (arguments != null) {
			DialogArgumentUtil.setTextOfView(msgView, arguments, "message");
		}

		// The title is removed before DialogFragment sets the content view. Back and outside
		// touches are disabled, so only the two buttons close the popup.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		this.getDialog().setCanceledOnTouchOutside(false);

		// The avatar is loaded only when Model reports a running driver; otherwise the ImageView
		// keeps its layout image.
		final Driver runningDriver = Model.getRunningDriver();
		if (runningDriver != null) {
			new ImageLoader(avatar).load(runningDriver.getImg(), true, R.drawable.avatar_placeholder);
		}

		return view;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.buttonReply:
			if (this.callback != null) {
				this.callback.onReply();
			}
			break;
		}

		// Every click, Reply or Close, ends here and dismisses the dialog.
		final Dialog dialog = this.getDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
