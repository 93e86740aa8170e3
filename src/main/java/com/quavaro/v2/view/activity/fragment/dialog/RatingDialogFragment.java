/*
 * Builds an OK/Cancel alert around a five-star RatingBar filled from the arguments. On OK it
 * reports the whole-star rating with the identifier to the hosting activity, if that activity
 * implements RatingListener. Cancel only closes the dialog.
 */
package com.quavaro.v2.view.activity.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.RatingBar;

/**
 * Asks for a rating of one to five stars ("title" and "message" string resources, the
 * "currentRate" to start from); OK gives the screen (a {@link RatingListener}) the rate with the
 * dialog's "identifier".
 */
public class RatingDialogFragment extends DialogFragment {

    public interface RatingListener {
        void setRatingFromDialog(int identifier, int rate);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments are replaced by an empty Bundle, so every key below reads as 0: no
        // stars, no title, no message and identifier 0.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        // Whole-star steps keep the float rating integral, so the int cast on OK drops nothing:
        // three stars give 3.0f, which is reported as 3.
        ratingBar.setStepSize(1f);
        ratingBar.setRating(args.getInt("currentRate"));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(ratingBar);
        if (args.getInt("title") != 0) {
            builder.setTitle(args.getInt("title"));
        }
        if (args.getInt("message") != 0) {
            builder.setMessage(args.getInt("message"));
        }
        return builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is checked when the button is clicked, and any host that
                        // does not implement RatingListener gets no callback.
                        if (getActivity() instanceof RatingListener) {
                            ((RatingListener) getActivity()).setRatingFromDialog(args.getInt("identifier"), (int) ratingBar.getRating());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
