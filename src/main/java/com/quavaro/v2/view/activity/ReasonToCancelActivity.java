/*
 * Lets the passenger give a reason for a cancelled ride, then always returns to RideSetupActivity.
 * The CancelReasons object arrives in the intent or in saved state under "jobCancelledInfo", and
 * onCreate builds one radio button per reason, using the array index as the button id. A click on
 * a button records selectedReason. The send button checks the optional free text, posts a
 * SendCancelReason event on the default EventBus when there is anything to send, and opens ride
 * setup. Back and home also open ride setup without sending.
 */
package com.quavaro.v2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quavaro.AppContext;
import com.quavaro.R;
import com.quavaro.data.model.ride.CancelReasons;
import com.quavaro.data.model.ride.Reason;
import com.quavaro.data.model.ride.ReasonTextInfo;
import com.quavaro.passenger.v3.model.request.SendCancelReason;
import com.quavaro.passenger.v3.networking.Server;
import com.quavaro.ui.activity.RideSetupActivity;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

public class ReasonToCancelActivity extends BaseActivity
        implements View.OnClickListener
{
    @Inject
    Server server;

    private CancelReasons cancelReasons;
    private RadioGroup reasonsGroup;
    private EditText reasonText;
    /**
     * Holds the reason the passenger last clicked; it is restored from saved state so a rotation
     * keeps the choice, and null means nothing was picked.
     */
    Reason selectedReason;

    /**
     * Callers must use this to launch the screen: onCreate reads the reasons only from the
     * "jobCancelledInfo" extra or from saved state.
     */
    public static void start(Context context, CancelReasons cancelReasons)
    {
        context.startActivity(new Intent(context, ReasonToCancelActivity.class).putExtra("jobCancelledInfo", cancelReasons));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ((AppContext) this.getApplication()).component.inject(this);

        setContentView(R.layout.activity_reason_to_cancel);
        ActivityUtils.setupActionBar(this);

        // Saved state wins over the intent, since onSaveInstanceState writes both keys; only on a
        // first launch are the intent extras read.
        Bundle extras = savedInstanceState;
        if (savedInstanceState == null)
        {
            extras = getIntent().getExtras();
        }

        cancelReasons = extras.getParcelable("jobCancelledInfo");

        if (cancelReasons == null || cancelReasons.getCancelReasons().length == 0)
        {
            // Calls the base back handling directly, not this class's onBackPressed, so a screen
            // with no reasons just closes instead of opening ride setup.
            super.onBackPressed();
            return;
        }

        // On a first launch the intent carries no "selectedReason" extra, so this is null and no
        // button starts checked.
        selectedReason = extras.getParcelable("selectedReason");
        reasonsGroup = (RadioGroup) findViewById(R.id.cancelReasonsRadioGroup);
        reasonText = (EditText) findViewById(R.id.reasonText);
        findViewById(R.id.sendReasonButton).setOnClickListener(this);

        ReasonTextInfo reasonTextInfo = cancelReasons.getFreeText();
        // The free-text field is only made visible when the server info asks for it; otherwise it
        // keeps its layout visibility.
        if (reasonTextInfo != null && reasonTextInfo.getDisplay())
        {
            reasonText.setVisibility(View.VISIBLE);
        }

        final Reason[] reasons = cancelReasons.getCancelReasons();
        for (int i = 0; i < reasons.length; ++i)
        {
            final Reason reason = reasons[i];
            final RadioButton radioButton = new RadioButton(this);
            radioButton.setText(reason.getName());
            // The id is the array index, which is how the click listener below maps a button back
            // to its Reason; for example, the third button gets id 2 and selects reasons[2].
            radioButton.setId(i);
            // Matching is by reason id, not by object identity, because the restored Reason is a
            // new parcelled instance.
            radioButton.setChecked(selectedReason != null && selectedReason.getId() == reason.getId());
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setTextSize(20);
            radioButton.setPadding(radioButton.getPaddingLeft(),
                    15,
                    radioButton.getPaddingRight(),
                    15);
            radioButton.setTypeface(Typeface.SANS_SERIF);
            radioButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads the index back from the clicked view's id, relying on the setId(i)
                    // above.
                    ReasonToCancelActivity.this.selectedReason = reasons[v.getId()];
                }
            });

            reasonsGroup.addView(radioButton);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Both values are written so that onCreate can rebuild the list and the checked state from
        // the bundle alone.
        outState.putParcelable("jobCancelledInfo", cancelReasons);
        outState.putParcelable("selectedReason", selectedReason);

        super.onSaveInstanceState(outState);
    }

    private void openRideSetup()
    {
        // The application context is used for the intent; finish() then removes this screen, so
        // back from ride setup does not return here.
        startActivity(new Intent(getApplicationContext(), RideSetupActivity.class));
        finish();
    }

    @Override
    public void onBackPressed()
    {
        openRideSetup();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.sendReasonButton:
                final ReasonTextInfo reasonTextInfo = cancelReasons.getFreeText();
                // The length check only applies when free text is both shown and required: "ab" (2
                // characters) is rejected with a toast, "abc" passes, and an optional field may
                // stay empty.
                if (
                    (reasonTextInfo != null)
                    && reasonTextInfo.getDisplay()
                    && reasonTextInfo.getRequired()
                    && (reasonText.getText().toString().length() <= 2)
                   )
                {
                    Toast.makeText(getApplicationContext(), R.string.reason_not_long_enough, Toast.LENGTH_LONG).show();
                    break;
                }

                final String reason = reasonText.getText().toString();
                // Nothing is posted when there is neither a selected reason nor typed text, but
                // the screen still moves on to ride setup.
                if ((selectedReason != null) || (!TextUtils.isEmpty(reason)))
                {
                    SendCancelReason e = new SendCancelReason(cancelReasons.getCancelReasonUrl(), selectedReason, reason);
                    EventBus.getDefault().post(e);
                }

                // Reached after a send or a skipped send; only the length check above keeps the
                // passenger on this screen.
                openRideSetup();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                openRideSetup();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
