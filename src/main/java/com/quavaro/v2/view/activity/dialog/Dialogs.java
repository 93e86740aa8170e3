/*
 * Creates and shows the dialogs of one FragmentActivity, holding the only state that outlives a
 * call: the current progress dialog and its countdown timer, which showProgressDialog sets and
 * dismissProgressDialog closes. Result and invalid-address dialogs are passed their text or input
 * through fragment arguments and shown through FragmentUtils under fixed tags. The feedback dialog
 * can lead to a Play Store rating prompt, and the two share preference flags that decide whether
 * the prompt appears.
 */
package com.quavaro.v2.view.activity.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;

import com.quavaro.R;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.util.AndroidUtils;
import com.quavaro.v2.util.DialogArgumentUtil;
import com.quavaro.v2.util.GooglePlayUtils;
import com.quavaro.v2.view.activity.fragment.FragmentUtils;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomOkDialog;
import com.quavaro.v2.view.activity.fragment.dialogfragment.CustomProgressDialog;

public class Dialogs {
	private final FragmentActivity activity;
	/**
	 * Set only when showProgressDialog gets a positive number of seconds, so it may still refer to
	 * an older timer.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * The progress dialog now tracked; a new call replaces it.
	 */
	private CustomProgressDialog customProgressDialog;

	public Dialogs(FragmentActivity activity) {
		this.activity = activity;
	}

	public void showProgressDialog(final String title, final String msg, int seconds) {
		// Dismisses the previous dialog and cancels its timer first, since once this field is
		// overwritten nothing could close the old one.
		if(customProgressDialog != null) {
			dismissProgressDialog();
		}
		customProgressDialog = new CustomProgressDialog();
		customProgressDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(title, msg));
		// Not cancelable, so it closes only through dismissProgressDialog.
		customProgressDialog.setCancelable(false);
		
		if (seconds > 0) {
			startCountDown(title, msg, seconds);
		}
		// FragmentUtils removes any fragment still added under this tag before adding the new one.
		FragmentUtils.show(customProgressDialog, activity, "progressDialog");
	}

	public void dismissProgressDialog() {
		if (customProgressDialog != null) {
			// Allows state loss, so this can run after the activity has saved its state without
			// throwing.
			customProgressDialog.dismissAllowingStateLoss();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void updateProgressDialogMessage(String title, String msg, int count) {
		if (customProgressDialog != null) {
			customProgressDialog.setTitle(title);
			customProgressDialog.setMessage(msg);
		}
	}

	private void startCountDown(final String title, final String msg, int timeout) {
		// Both durations are in milliseconds: 10 seconds gives a 10000 ms countdown with a tick
		// about every 2000 ms.
		countDownTimer = new CountDownTimer(timeout * 1000, 2000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Two-second ticks left: 9000 ms remaining gives 4.
				int count = (int) (millisUntilFinished / 2000);
				updateProgressDialogMessage(title, msg, count);
			}

			@Override
			public void onFinish() {
			}
		}.start();
	}

	/**
	 * Tells how the optionals check ended, with the server's text; closing it reaches the screen's
	 * CustomOkDismissCallback.
	 */
	public void showOptionalsSelectionEndedDialog(boolean validated, String message) {
		CustomOkDialog customOkDialog = new CustomOkDialog();
		// The flag only picks the title, done or failure; the server's message is shown as given.
		customOkDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
				activity.getString(validated ? R.string.done : R.string.failure), message));
		FragmentUtils.show(customOkDialog, activity, "optionalsSelectionEndedDialog");
	}

	public void showRegisterEndedDialog(boolean validationResult) {
		int title;
		int message;
		// Resource ids rather than strings, so the int form of getTitleAndMessageArgs is used.
		if (validationResult) {
			title = R.string.done;
			message = R.string.signupComplete;
		} else {
			title = R.string.failure;
			message = R.string.unableToValidatePhone;
		}

		CustomOkDialog customOkDialog = new CustomOkDialog();
		customOkDialog.setArguments(DialogArgumentUtil.getTitleAndMessageArgs(
				title, message));
		FragmentUtils.show(customOkDialog, activity,
				"registerEndedDialog");
	}

	/**
	 * The positive button may go on to the rating prompt, and the negative one opens an email
	 * composer.
	 */
	public void showFeedbackDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(R.string.askWhatDidYouThink).setCancelable(true);

		builder.setPositiveButton(R.string.satisfied,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						SharedPreferences prefs = activity
								.getSharedPreferences("99taxis",
										Context.MODE_PRIVATE);
						// Defaults to true, so the rating prompt stays possible until the user
						// presses rate in showGooglePlayDialog.
						boolean shouldAskForReview = prefs.getBoolean(
								"shouldAskForReview", true);
						if (shouldAskForReview) {
							int askForReviewCount = prefs.getInt(
									"askForReviewCount", 0);
							// The count rises only when the prompt is shown. A stored 0 shows it
							// and saves 1, while a stored 1 or 2 changes nothing.
							if (askForReviewCount % 3 == 0) {
								SharedPreferences.Editor editor = prefs
										.edit();
								editor.putInt("askForReviewCount",
										askForReviewCount + 1);
								// commit writes synchronously, so the new count is stored before
								// the next dialog opens.
								editor.commit();

								showGooglePlayDialog();
							}
						}
					}
				});

		builder.setNegativeButton(R.string.sendSuggestion,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// An ACTION_SEND intent with a recipient array, plus subject and body text
						// from string resources.
						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						String aEmailList[] = { "contact@mail.example" };

						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								aEmailList);
						emailIntent
								.putExtra(
										android.content.Intent.EXTRA_SUBJECT,
										activity.getString(R.string.criticismsAndSuggestions));
						emailIntent.setType("plain/text");
						emailIntent
								.putExtra(
										Intent.EXTRA_TEXT,
										activity.getString(R.string.typeYourCriticism));
						activity.startActivity(emailIntent);
					}
				});

		AlertDialog alertDialog = builder.create();
		AndroidUtils.showDialogSafely(activity, alertDialog);
	}

	/**
	 * Pressing rate turns the prompt off for good and opens the Play Store.
	 */
	private void showGooglePlayDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.weLoveReceivingCompliments)
				.setMessage(R.string.rateUsOnPlayStore).setCancelable(true);
		builder.setPositiveButton(R.string.rate,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						SharedPreferences prefs = activity
								.getSharedPreferences("99taxis",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefs
								.edit();
						// Read by showFeedbackDialog, which stops offering the rating prompt once
						// this is false.
						editor.putBoolean("shouldAskForReview", false);
						editor.commit();

						GooglePlayUtils
								.goToGooglePlay(activity);
					}
				});

		// A null listener only closes the dialog and leaves the preferences unchanged.
		builder.setNegativeButton(activity.getString(R.string.notNow), null);

		AlertDialog alertDialog = builder.create();
		AndroidUtils.showDialogSafely(activity, alertDialog);
	}

	public void showInvalidAddressDialog(AddressInputInfo inputInfo) {
		InvalidAddressDialog invalidAddressDialog = new InvalidAddressDialog();
		Bundle arguments = new Bundle();
		// Stored under the key that InvalidAddressDialog reads back, so the input survives the
		// fragment being recreated.
		arguments.putSerializable("inputInfo", inputInfo);
		invalidAddressDialog.setArguments(arguments);
		FragmentUtils.show(invalidAddressDialog, activity, "invalidAddressDialog");
	}
}
