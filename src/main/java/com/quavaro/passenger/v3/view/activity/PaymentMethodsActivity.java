/*
 * Lists the signed-in user's payment methods and opens the one the user taps. onCreate wires the
 * RecyclerView to a PaymentMethodsAdapter that reports taps back to this activity, then
 * loadPayments shows the spinner and sends message 117 with the user through the presenter, which
 * createPresenter supplies as a PaymentPresenter. handleMessage treats message 217 as the
 * resulting ProfilePayment array and swaps the spinner for either the list or the empty text. A
 * tapped method opens in WebviewActivity under request code 1, whose return reloads the list, or
 * else in an external ACTION_VIEW intent. An unauthenticated user is sent to
 * RegisterUserInfoActivity and this screen closes.
 */
package com.quavaro.passenger.v3.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavaro.R;
import com.quavaro.util.AppComponent;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.passenger.v3.model.ProfilePayment;
import com.quavaro.passenger.v3.view.adapter.PaymentMethodsAdapter;
import com.quavaro.ui.activity.RegisterUserInfoActivity;
import com.quavaro.v2.presenter.Presenter;
import com.quavaro.v2.presenter.impl.PaymentPresenter;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.ActivityUtils;
import com.quavaro.v2.view.activity.BaseActivity2;
import com.quavaro.v2.view.activity.WebviewActivity;

import java.util.Arrays;
import java.util.List;

public class PaymentMethodsActivity extends BaseActivity2 implements PaymentMethodsAdapter.Listener {

    public static Intent newIntent(final Context context) {
        return new Intent(context, PaymentMethodsActivity.class);
    }

    /** {@link #newIntent} under the name the main screen calls. */
    public static Intent createIntent(final Context context) {
        return newIntent(context);
    }

    private ProgressBar progressBar;
    private TextView emptyText;
    private RecyclerView paymentsList;
    private PaymentMethodsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.quavaro.R.layout.activity_payment_methods);
        ActivityUtils.setUp(this);

        progressBar = findViewById(com.quavaro.R.id.progressBar);
        emptyText = findViewById(com.quavaro.R.id.emptyText);
        paymentsList = findViewById(com.quavaro.R.id.listPayments);

        paymentsList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PaymentMethodsAdapter();
        // The listener is set before the adapter is attached, so onPaymentSelected receives taps
        // from the first bind onward.
        adapter.listener = this;
        paymentsList.setAdapter(adapter);

        // Runs last because loadPayments touches all three views found above.
        loadPayments();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;

        switch(msg.what) {
            // payment methods response
            case 217:
                // The cast expects obj to be a ProfilePayment[] or null. Null and an empty array
                // both end in the empty text.
                ProfilePayment[] paymentsResponse = (ProfilePayment[]) msg.obj;
                progressBar.setVisibility(View.GONE);

                if(paymentsResponse != null && paymentsResponse.length > 0) {
                    // Arrays.asList wraps the array as a fixed-size list without copying it.
                    List<ProfilePayment> payments = Arrays.asList(paymentsResponse);

                    paymentsList.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);

                    adapter.setPayments(payments);
                    // The whole list is redrawn after the adapter's data is replaced.
                    adapter.notifyDataSetChanged();

                } else {
                    paymentsList.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }

                handled = true;
                break;
        }

        // Any message other than 217 returns false and is left unhandled here.
        return handled;
    }

    @Override
    protected final Presenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    public final void onPaymentSelected(final ProfilePayment payment) {
        // The choice is tracked before anything opens, even when an empty URL means nothing opens
        // at all.
        AppComponent.from(getApplication()).analytics().trackPaymentMethod(payment.getSlug());
        final String url = payment.getUrl();
        final String title = payment.getName();

        // WEBVIEW in any letter case picks the in-app view, with JavaScript on and the cache off.
        // Request code 1 makes onActivityResult reload the list when it returns. Any other browser
        // value, null included, takes the external path.
        if ("WEBVIEW".equalsIgnoreCase(payment.getBrowser())) {
            startActivityForResult(new Intent(this, WebviewActivity.class)
                    .putExtra("title", title)
                    .putExtra("actionbar", true)
                    .putExtra("enableJavaScript", true)
                    .putExtra("shouldUseCache", false)
                    .putExtra("url", url), 1);
        } else {
            // An empty or null URL opens nothing externally.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    /**
     * Resets the views to the loading state before deciding, so a reload after the web view also
     * shows the spinner.
     */
    private void loadPayments() {
        progressBar.setVisibility(View.VISIBLE);
        paymentsList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);

        // Model.getInstance throws IllegalStateException if no Model was set.
        LegacyUser legacyUser = Model.getInstance().getUser();

        if(legacyUser != null && legacyUser.isAuthenticated()) {
            // request the payment methods
            presenter.send(117, legacyUser);

        } else {
            startActivity(new Intent(this, RegisterUserInfoActivity.class));
            // finish removes this screen, so going back from registration does not land here.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only code 1, the web view launch, triggers a reload. The result code is not checked, so
        // a cancelled web view also reloads.
        if (requestCode == 1) {
            loadPayments();
        }
    }
}
