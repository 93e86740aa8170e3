/*
 * Puts the title resource, the message text and the action code in the arguments Bundle and shows
 * the fragment under TAG through FragmentUtils.show. onCreateDialog rebuilds the AlertDialog from
 * those arguments, so the values hold when the fragment is re-created. The overload with an int
 * message turns it into text first; the short overload uses action 0 and allows state loss.
 */
package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

/**
 * A message whose OK button hands an action code back to the screen (an {@link EventListener}),
 * which decides what follows (back to the map after a cancelled or finished ride).
 */
public class ActionDialogFragment extends DialogFragment {
    public static final String TAG = "ActionDialogFragment";

    public interface EventListener {
        void handleDialogResult(int dialogAction);
    }

    public static ActionDialogFragment show(FragmentActivity activity, int title, int message, int action,
            boolean cancelable, boolean allowStateLoss) {
        // The resource is resolved here with activity.getString, so the Bundle stores plain text,
        // as the private show expects.
        return show(activity, title, activity.getString(message), action, cancelable, allowStateLoss);
    }

    public static ActionDialogFragment show(FragmentActivity activity, int title, String message, boolean cancelable) {
        // Action 0 comes back on OK, and allowStateLoss is true, so this overload is also used
        // after the screen saved its state.
        return show(activity, title, message, 0, cancelable, true);
    }

    private static ActionDialogFragment show(FragmentActivity activity, int title, String message, int action,
            boolean cancelable, boolean allowStateLoss) {
        ActionDialogFragment fragment = new ActionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", message);
        args.putInt("action", action);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        com.quavaro.v2.view.activity.fragment.FragmentUtils.show(fragment, activity, TAG, allowStateLoss);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty Bundle stands in for missing arguments, so the reads below give 0 and null
        // instead of failing on null.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is checked when the button is clicked, so a re-created
                        // activity still gets the result. If it is not an EventListener, OK only
                        // closes the dialog.
                        if (getActivity() instanceof EventListener) {
                            ((EventListener) getActivity()).handleDialogResult(args.getInt("action"));
                        }
                    }
                })
                .create();
    }
}
