package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A message with an OK button. Its "title" and "message" arguments are string resources or
 * texts; on OK the screen, when it is a {@link DialogListener}, gets the "IDENTIFIER" argument.
 */
public class MessageDialogFragment extends DialogFragment {

    public static final String IDENTIFIER = "IDENTIFIER";

    /** Told which dialog was confirmed. */
    public interface DialogListener {
        void onDialogResult(int resultCode);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setTitle(text(args, "title"))
                .setMessage(text(args, "message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof DialogListener) {
                            ((DialogListener) getActivity()).onDialogResult(args.getInt(IDENTIFIER));
                        }
                    }
                })
                .create();
    }

    private CharSequence text(Bundle args, String key) {
        Object value = args.get(key);
        if (value instanceof Integer && (Integer) value != 0) {
            return getString((Integer) value);
        }
        return value instanceof CharSequence ? (CharSequence) value : null;
    }
}
