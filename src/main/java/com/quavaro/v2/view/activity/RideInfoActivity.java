/*
 * Shows the details of a past ride and collects the passenger's driver and car ratings plus a
 * comment. onCreate binds the views, reads the JobHistory and the close mode from the intent or
 * from saved state, and may show a styled Snackbar. onResume fills the views and seeds the ratings
 * once. Touching a rating bar opens a RatingDialogFragment, which reports back through
 * setRatingFromDialog. Low ratings trigger comment and warning dialogs before submitRating posts a
 * SubmitRideRate event. submitRating may also offer a store review before closing.
 * finishWithResult either opens a pick-up screen or returns a result to the caller.
 */
package com.quavaro.v2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.squareup.picasso.Picasso;
import com.quavaro.R;
import com.quavaro.app.analytics.AnalyticsTracker;
import com.quavaro.injection.component.ApplicationComponent;
import com.quavaro.di.component.DaggerRideInfoComponent;
import com.quavaro.util.AppComponent;
import com.quavaro.util.SnackbarUtils;
import com.quavaro.passenger.v3.model.JobHistory;
import com.quavaro.passenger.v3.model.JobRate;
import com.quavaro.passenger.v3.model.event.SubmitRideRate;
import com.quavaro.tracking.Tracker;
import com.quavaro.ui.activity.NewPickUpActivity;
import com.quavaro.ui.styles.SnackbarStyle;
import com.quavaro.v2.util.CountryUtils;
import com.quavaro.v2.utils.DialogArguments;
import com.quavaro.v2.util.PhoneUtils;
import com.quavaro.v2.util.PreferencesUtils;
import com.quavaro.v2.util.StoreUtils;
import com.quavaro.v2.view.activity.fragment.DialogUtils;
import com.quavaro.v2.view.activity.fragment.dialog.ConfirmDialogFragment;
import com.quavaro.v2.view.activity.fragment.dialog.MessageDialogFragment;
import com.quavaro.v2.view.activity.fragment.dialog.RatingDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class RideInfoActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDialogFragment.DialogListener, RatingDialogFragment.RatingListener
{
    /**
     * A single static formatter with an English locale gives the same "dd/MM/yy HH:mm" layout
     * whatever the device language.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH);

    private TextView addressView;
    private TextView paymentMethodView;
    private TextView dateView;
    private TextView driverNameView;
    private ImageView driverAvatarView;
    private TextView driverPhoneView;
    private TextView driverCarView;
    private RatingBar driverRatingBar;
    private RatingBar carRatingBar;
    private EditText commentsField;

    /**
     * Identifiers passed to RatingDialogFragment and matched in setRatingFromDialog to know which
     * bar to update.
     */
    private final int driverRateId = 1;
    private final int carRateId = 2;

    private JobHistory jobHistory;
    /**
     * When true, closing opens a pick-up screen instead of returning a result; a missing extra
     * reads as false through getBoolean.
     */
    private Boolean toMainOnClose;
    /**
     * Guards the one-time seeding of the rating bars and the comment in onResume.
     */
    private boolean ratingsShown;

    //region Tracker
    private AnalyticsTracker rateTracker;

    @Inject
    Tracker dataSource;
    //endregion

    public static Intent createIntent(Context context, JobHistory jobHistory, Boolean toMainOnClose)
    {
        return createIntent(context, jobHistory, toMainOnClose, null);
    }

    public static Intent createIntent(Context context, JobHistory jobHistory, Boolean toMainOnClose, SnackbarStyle style)
    {
        Intent intent = new Intent(context, RideInfoActivity.class);
        intent.putExtra("jobHistory", jobHistory);
        intent.putExtra("toMainOnClose", toMainOnClose);
        // The style is optional; a null style means onCreate shows no Snackbar.
        intent.putExtra("snackbarStyle", style);
        return intent;
    }

    public static void start(Context context, JobHistory jobHistory, Boolean toMainOnClose)
    {
        context.startActivity(createIntent(context, jobHistory, toMainOnClose));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rideinfo);
        ActivityUtils.setupActionBar(this);

        //region Tracker
        rateTracker = AppComponent.from(getApplication()).analyticsTracker();
        //endregion

        //region GUI
        addressView = (TextView) findViewById(R.id.rideInfoAddress);
        paymentMethodView = (TextView) findViewById(R.id.rideInfoPaymentMethod);
        dateView = (TextView) findViewById(R.id.rideInfoDate);
        driverNameView = (TextView) findViewById(R.id.rideInfoDriverName);
        driverAvatarView = (ImageView) findViewById(R.id.rideInfoDriverAvatar);
        driverPhoneView = (TextView) findViewById(R.id.rideInfoDriverPhone);
        driverCarView = (TextView) findViewById(R.id.rideInfoDriverCar);
        driverRatingBar = (RatingBar) findViewById(R.id.rideInfoDriverRatingBar);
        driverRatingBar.setOnTouchListener(this);
        carRatingBar = (RatingBar) findViewById(R.id.rideInfoCarRatingBar);
        carRatingBar.setOnTouchListener(this);
        commentsField = (EditText) findViewById(R.id.rideInfoComments);
        findViewById(R.id.rideInfoSubmitButton).setOnClickListener(this);
        //endregion

        Bundle extras = savedInstanceState;
        if (savedInstanceState == null)
        {
            extras = getIntent().getExtras();
        }

        jobHistory = extras.getParcelable("jobHistory");
        toMainOnClose = extras.getBoolean("toMainOnClose");
        // After a restore the bars and comment field carry the user's edits through the views' own
        // saved state, so seeding from jobHistory is skipped.
        ratingsShown = savedInstanceState != null;

        // The style is not written in onSaveInstanceState, so after a restore this is null and the
        // Snackbar is not shown a second time.
        SnackbarStyle snackbarStyle = extras.getParcelable("snackbarStyle");
        if (snackbarStyle != null)
        {
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content),
                    snackbarStyle.messageResId,
                    snackbarStyle.duration
            );
            TextView snackbarText = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
            // The icon is placed as a left compound drawable on the Snackbar's own text view; the
            // other three sides get 0, meaning no drawable.
            snackbarText.setCompoundDrawablesWithIntrinsicBounds(snackbarStyle.iconResId, 0, 0, 0);
            SnackbarUtils.show(
                    snackbar,
                    snackbarStyle.backgroundColorRes,
                    snackbarStyle.duration
            );
        }

        //region Dependency Injection
        ApplicationComponent appComponent = AppComponent.from(getApplication());
        // Injection fills dataSource, which finishWithResult needs; it runs before onResume, whose
        // error path can already call finishWithResult.
        DaggerRideInfoComponent.builder().applicationComponent(appComponent).build().inject(this);
        //endregion
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("jobHistory", jobHistory);
        outState.putBoolean("toMainOnClose", toMainOnClose);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A rate URL is required because submitRating posts to it; without one the screen closes
        // as cancelled before any view is filled.
        if (jobHistory == null || TextUtils.isEmpty(jobHistory.getRateUrl()))
        {
            Toast.makeText(this, R.string.errorOccurred, Toast.LENGTH_SHORT).show();
            finishWithResult(RESULT_CANCELED);
            return;
        }

        // Show location
        String address = jobHistory.getAddress();
        if (jobHistory.getNumber() != null)
        {
            // The street number is appended only when present; for example, address "X" with
            // number 12 shows "X, 12".
            address += ", " + jobHistory.getNumber();
        }
        addressView.setText(address);

        //region Show payment methods
        paymentMethodView.setText(jobHistory.getPaymentMethodNames());
        //endregion

        //region Show date
        dateView.setText(dateFormat.format(jobHistory.getJobDate()));
        //endregion

        //region Show driver info
        String country = TextUtils.isEmpty(jobHistory.getDriverCountry()) ? "BR" : CountryUtils.getCountry(jobHistory.getDriverCountry()).getAlpha2();
        String driverPhone = PhoneUtils.format(jobHistory.getDriverPhoneNumber(), country, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        driverNameView.setText(jobHistory.getDriverName());
        driverPhoneView.setText(driverPhone);
        String plate = jobHistory.getDriverCarPlate();
        // The vehicle line needs both plate and model; for example, plate "abc1234" and model
        // "Sedan" show "[ABC1234] Sedan". If either is missing, the view keeps its layout text.
        if (!TextUtils.isEmpty(plate) && !TextUtils.isEmpty(jobHistory.getDriverCarModel()))
        {
            String vehicle = "[" + plate.toUpperCase(Locale.ENGLISH) + "] " + jobHistory.getDriverCarModel();
            driverCarView.setText(vehicle);
        }
        if (!TextUtils.isEmpty(jobHistory.getDriverAvatarUrl()))
        {
            Picasso.with(this)
                    .load(jobHistory.getDriverAvatarUrl())
                    .placeholder(R.drawable.avatar_placeholder)
                    .into(driverAvatarView, null);
        }
        else
        {
            driverAvatarView.setImageResource(R.drawable.avatar_placeholder);
        }
        //endregion

        //region Show rating
        // Runs only on the first resume of a fresh activity, so values picked in the dialogs are
        // kept when the activity is paused and resumed.
        if (!ratingsShown)
        {
            driverRatingBar.setRating(jobHistory.getDriverRate());
            carRatingBar.setRating(jobHistory.getCarRate());
            if (!TextUtils.isEmpty(jobHistory.getComments()))
            {
                commentsField.setText(jobHistory.getComments());
            }
            ratingsShown = true;
        }
        //endregion
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // Home goes through the same path as back, so both are tracked as a close without
                // rating.
                closeWithoutRating();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rideInfoSubmitButton:
                rateTracker.trackRateSubmitClicked();

                // set rating to the lowest value that passenger has set between driver rating and car rating
                int rating = Math.min((int) carRatingBar.getRating(), (int) driverRatingBar.getRating());

                // if lowest rating is 0, pick the highest if it is not also already 0
                if (rating == 0)
                {
                    rating = Math.max((int) carRatingBar.getRating(), (int) driverRatingBar.getRating());
                }

                // The default branch covers 0 (both bars empty) and 3 or more, so only a rating of
                // 1 or 2 needs a comment and a warning.
                switch (rating)
                {
                    default:
                        // no rating, or 3 stars and more: submit without warning
                        submitRating();
                        break;
                    case 1:
                        if (
                                TextUtils.isEmpty(commentsField.getText().toString())
                                )
                        {
                            // Returns without submitting; the passenger must type a comment and
                            // press submit again.
                            showPleaseCommentDialog();
                            return;
                        }

                        Bundle arguments = DialogArguments.create(
                                R.string.warning,
                                R.string.badRatingWarning,
                                R.string.ok,
                                R.string.cancel
                        );
                        ConfirmDialogFragment badRatingDialog = new ConfirmDialogFragment();
                        badRatingDialog.setArguments(arguments);
                        // Submits only on the positive button; cancelling leaves the screen open
                        // with the ratings unchanged.
                        badRatingDialog.positiveListener = new ConfirmDialogFragment.OnButtonClickListener()
                        {
                            @Override
                            public void onButtonClick()
                            {
                                submitRating();
                            }
                        };
                        DialogUtils.show(badRatingDialog, this, "badRatingDialog");
                        break;
                    case 2:
                        if (
                                TextUtils.isEmpty(commentsField.getText().toString())
                                )
                        {
                            showPleaseCommentDialog();
                            return;
                        }

                        MessageDialogFragment messageDialog = new MessageDialogFragment();
                        messageDialog.setArguments(DialogArguments.create(R.string.warning, R.string.badRatingWarning2));
                        Bundle messageArguments = messageDialog.getArguments();
                        // IDENTIFIER 1 is the value onDialogConfirmed matches to submit, so
                        // confirming this warning sends the rating.
                        messageArguments.putInt("IDENTIFIER", 1);
                        messageDialog.setArguments(messageArguments);
                        DialogUtils.show(messageDialog, this, "badRatingDialog2");
                        break;
                }
                break;
        }
    }

    @Override
    public final void setRatingFromDialog(int identifier, int rate)
    {
        // Maps the dialog's identifier back to a bar; unknown identifiers are ignored.
        switch (identifier)
        {
            case driverRateId:
                driverRatingBar.setRating(rate);
                break;
            case carRateId:
                carRatingBar.setRating(rate);
                break;
        }
    }

    /**
     * With toMainOnClose set, the pick-up screen chosen by dataSource.useNewPickUp() is started
     * and the result code is dropped. Otherwise the code is returned to the caller.
     * super.onBackPressed is used because this class's own onBackPressed would loop back into
     * closeWithoutRating.
     */
    private void finishWithResult(Integer result)
    {
        if (toMainOnClose)
        {
            if (dataSource.useNewPickUp())
            {
                startActivity(new Intent(this, NewPickUpActivity.class));
            }
            else
            {
                startActivity(new Intent(this, PickUpActivity.class));
            }

            finish();
        }
        else
        {
            setResult(result);
            super.onBackPressed();
        }
    }

    private void closeWithoutRating()
    {
        rateTracker.trackRateClosed();
        finishWithResult(RESULT_CANCELED);
    }

    @Override
    public void onBackPressed()
    {
        // Every back press counts as closing without rating, even when ratings were changed but
        // not submitted.
        closeWithoutRating();
    }

    //region Rating
    private void showPleaseCommentDialog()
    {
        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        Bundle bundle = DialogArguments.create(R.string.warning, R.string.pleaseCommentRating);
        dialogFragment.setArguments(bundle);
        Bundle args = dialogFragment.getArguments();
        // IDENTIFIER 2 has no case in onDialogConfirmed, so confirming this prompt only closes it.
        args.putInt("IDENTIFIER", 2);
        dialogFragment.setArguments(args);
        DialogUtils.show(dialogFragment, this, "pleaseCommentDialog");
    }

    /**
     * Ratings are cast to int, so fractional bar values are truncated. The event on the default
     * EventBus carries the ride id, both rates and the comment, which may be empty.
     */
    final void submitRating()
    {
        if (!TextUtils.isEmpty(commentsField.getText().toString()))
        {
            rateTracker.trackRateCommented();
        }

        int carRate = (int) carRatingBar.getRating();
        int driverRate = (int) driverRatingBar.getRating();

        rateTracker.trackCarRate(carRate);
        rateTracker.trackDriverRate(driverRate);

        JobRate jobRate = new JobRate();
        jobRate.setRideId(jobHistory.getRideId());
        jobRate.setCarRate(carRate);
        jobRate.setDriverRate(driverRate);
        jobRate.setComments(commentsField.getText().toString());

        SubmitRideRate submitRideRate = new SubmitRideRate(jobHistory.getRateUrl(), jobRate);
        EventBus.getDefault().post(submitRideRate);

        // A review is only offered when the preference still allows it (default true) and both
        // bars are at least 3; for example, car 4 and driver 2 close straight away with RESULT_OK.
        if (!PreferencesUtils.getPreferences().getBoolean("shouldAskForReview", true)
            || (carRatingBar.getRating() < 3) || (driverRatingBar.getRating() < 3))
        {
            finishWithResult(RESULT_OK);
            return;
        }

        Bundle arguments = DialogArguments.create(
                R.string.weLoveReceivingCompliments,
                R.string.rateUsOnPlayStore,
                R.string.goToPlayStore,
                R.string.notNow
        );
        ConfirmDialogFragment rateDialog = new ConfirmDialogFragment();
        rateDialog.setArguments(arguments);
        rateDialog.positiveListener = new ConfirmDialogFragment.OnButtonClickListener()
        {
            @Override
            public void onButtonClick()
            {
                SharedPreferences.Editor editor = PreferencesUtils.getPreferences().edit();
                // Stored before leaving so that later ratings no longer offer the review; "not
                // now" leaves the preference true.
                editor.putBoolean("shouldAskForReview", false);
                editor.apply();

                finishWithResult(RESULT_OK);
                // The result is set and the screen finished before the store is opened, so
                // returning from the store does not land back here.
                StoreUtils.openPlayStore(RideInfoActivity.this);
            }
        };
        rateDialog.negativeListener = new ConfirmDialogFragment.OnButtonClickListener()
        {
            @Override
            public void onButtonClick()
            {
                finishWithResult(RESULT_OK);
            }
        };
        DialogUtils.show(rateDialog, this, "pleaseRateDialog");
    }
    //endregion

    //region Rating bar picker
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Only the finger lift opens a dialog; down and move events pass through untouched.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP)
        {
            return false;
        }

        switch (view.getId())
        {
            case R.id.rideInfoDriverRatingBar:
                // Posting defers the dialog until the current touch has been dispatched, so
                // currentRate reads the bar after it has handled the touch.
                driverRatingBar.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        RatingDialogFragment dialogFragment = new RatingDialogFragment();
                        Bundle bundle = DialogArguments.create(R.string.rateDriver, R.string.askRateDriver);
                        bundle.putInt("identifier", driverRateId);
                        bundle.putInt("currentRate", (int) driverRatingBar.getRating());
                        dialogFragment.setArguments(bundle);
                        DialogUtils.show(dialogFragment, RideInfoActivity.this, "ratebarDialog");
                    }
                });
                break;
            case R.id.rideInfoCarRatingBar:
                carRatingBar.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        RatingDialogFragment dialogFragment = new RatingDialogFragment();
                        Bundle bundle = DialogArguments.create(R.string.rateCar, R.string.askRateGeneralCarConditions);
                        bundle.putInt("identifier", carRateId);
                        bundle.putInt("currentRate", (int) carRatingBar.getRating());
                        dialogFragment.setArguments(bundle);
                        // This tag differs in case from the driver dialog's "ratebarDialog", so
                        // the two dialogs are shown under separate tags.
                        DialogUtils.show(dialogFragment, RideInfoActivity.this, "rateBarDialog");
                    }
                });
                break;
        }

        // Returning false lets the RatingBar process the touch itself, so the bar also updates
        // from the gesture.
        return false;
    }
    //endregion

    @Override
    public final void onDialogConfirmed(int identifier)
    {
        // Only identifier 1, the low-rating warning, submits; identifier 2 from the please-comment
        // prompt has no case and does nothing.
        switch (identifier)
        {
            case 1:
                submitRating();
                break;
        }
    }
}
