package com.quavaro.v2.view.activity.fragment.dialog;

import android.support.v4.app.FragmentActivity;

import com.quavaro.v2.view.activity.fragment.FragmentUtils;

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
    public static final String TAG = "MessageDialogFragment";

    /** Told which dialog was confirmed. */
    public interface DialogListener {
        default void onDialogResult(int resultCode) {
        }

        /** The same confirmation, under the name the newer screens implement. */
        default void onDialogAction(int requestCode) {
        }

        /** The same confirmation, under the name the ride receipt implements. */
        default void onDialogConfirmed(int identifier) {
        }
    }

    /**
     * Shows a message of string resources; [identifier] comes back to the screen on OK. Not
     * [cancelable], the dialog only closes through OK.
     */
    public static MessageDialogFragment show(FragmentActivity activity, int title, int message, int identifier,
            boolean cancelable, boolean allowStateLoss) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        return show(activity, args, identifier, cancelable, allowStateLoss);
    }

    /** Shows a message the same way; the ride setup's name for {@link #show}. */
    public static MessageDialogFragment newInstance(FragmentActivity activity, int title, int message, int identifier,
            boolean cancelable, boolean allowStateLoss) {
        return show(activity, title, message, identifier, cancelable, allowStateLoss);
    }

    /** Shows a message text under a title resource. */
    public static MessageDialogFragment newInstance(FragmentActivity activity, int title, String message, boolean cancelable) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", message);
        return show(activity, args, 0, cancelable, true);
    }

    private static MessageDialogFragment show(FragmentActivity activity, Bundle args, int identifier, boolean cancelable,
            boolean allowStateLoss) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        args.putInt(IDENTIFIER, identifier);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        FragmentUtils.show(fragment, activity, TAG, allowStateLoss);
        return fragment;
    }

    /** Closes every message dialog the screen shows. */
    public static void dismissAll(android.support.v4.app.FragmentManager fragmentManager) {
        for (android.support.v4.app.Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof MessageDialogFragment) {
                ((MessageDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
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
                            ((DialogListener) getActivity()).onDialogAction(args.getInt(IDENTIFIER));
                            ((DialogListener) getActivity()).onDialogConfirmed(args.getInt(IDENTIFIER));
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
