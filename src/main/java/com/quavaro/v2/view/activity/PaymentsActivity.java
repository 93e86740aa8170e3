/*
 * Shows the payment options for a category as a list of section headers and payment rows, lets the
 * user pick payments and returns the choice to the caller. onCreate flattens the repository's
 * sections into one item list for PaymentsAdapter, folding overflow payments into a collapsed row,
 * and seeds the adapter's selection with saved payments. On confirm, the first selected payment
 * that has a URL and opens in a web view is sent to WebviewActivity with request code 1, and
 * onActivityResult then finishes with a reload flag; otherwise the selection is saved and the
 * screen finishes. Both places that set a result pass back the "key_opened_automatically" flag.
 */
package com.quavaro.v2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import timber.log.Timber;

import com.quavaro.R;
import com.quavaro.app.analytics.AnalyticsTracker;
import com.quavaro.core.AppComponent;
import com.quavaro.data.model.Payment;
import com.quavaro.data.model.PaymentSection;
import com.quavaro.passenger.v3.repository.PaymentRepository;
import com.quavaro.passenger.v3.model.category.Category;
import com.quavaro.passenger.v3.view.adapter.PaymentsAdapter;
import com.quavaro.passenger.v3.view.adapter.rows.PaymentRowTypes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaymentsActivity extends BaseActivity implements View.OnClickListener {
    private Category category;
    private AnalyticsTracker tracker;
    private PaymentsAdapter adapter;
    private RecyclerView paymentsList;
    /**
     * Read from the launching intent and echoed back unchanged in the result extras.
     */
    private boolean openedAutomatically;

    /**
     * The extra keys set here must match the ones read in onCreate.
     */
    public static Intent createIntent(Context context, Category category, boolean openedAutomatically) {
        return new Intent(context, PaymentsActivity.class).putExtra("category", category)
                .putExtra("key_opened_automatically", openedAutomatically);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payments);
        ActivityUtils.setUp(this);
        tracker = AppComponent.from(getApplication()).analyticsTracker();

        category = getIntent().getParcelableExtra("category");
        openedAutomatically = getIntent().getBooleanExtra("key_opened_automatically", false);

        findViewById(R.id.buttonOK).setOnClickListener(this);

        paymentsList = (RecyclerView) findViewById(R.id.listPayments);
        paymentsList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PaymentsAdapter();
        // The flat list below mixes PaymentSection headers, Payment rows and CollapsedPayments
        // rows in display order.
        List<PaymentSection> sections = PaymentRepository.getPaymentSections(category);
        List<Object> sectionsAndPayments = new ArrayList<>();
        // An explicit iterator is used so hasNext() can tell, inside the loop, whether the current
        // section is the last one.
        for (Iterator<PaymentSection> sectionIterator = sections.iterator(); sectionIterator
                .hasNext();) {
            PaymentSection section = sectionIterator.next();
            sectionsAndPayments.add(section);
            List<Payment> collapsedPayments = new ArrayList<>();
            int position = 0;
            for (Payment payment : section.getPayments()) {
                // Position is 1-based. With getCollapseAfter() of 3 and five payments in a section
                // that is not the last, payments 1 to 3 become rows and 4 and 5 go into
                // collapsedPayments; a limit of 0 or below collapses nothing.
                position++;
                // Payments past the section's limit are collapsed, except in the last section
                if (sectionIterator.hasNext() && (position > section.getCollapseAfter()
                        && section.getCollapseAfter() > 0)) {
                    collapsedPayments.add(payment);
                    continue;
                }
                sectionsAndPayments.add(payment);
            }
            // The collapsed row follows the section's visible payments and is added only when
            // something was folded.
            if (!collapsedPayments.isEmpty()) {
                sectionsAndPayments.add(new PaymentRowTypes.CollapsedPayments(collapsedPayments));
            }
        }

        adapter.setItems(sectionsAndPayments);
        List<Payment> savedPayments = PaymentRepository.getSelectedPayments();
        // A null result keeps the adapter's default selection; otherwise the saved list replaces
        // it before the adapter is attached.
        if (savedPayments != null) {
            adapter.selectedPayments.clear();
            adapter.selectedPayments.addAll(savedPayments);
        }
        paymentsList.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the web view started from onClick. Both OK and canceled finish this
        // screen with RESULT_OK and reloadPayments set to true; other result codes are ignored.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                    case RESULT_CANCELED:
                        Timber.d("Payment method registration request returned OK");
                        Bundle extras = new Bundle();
                        extras.putBoolean("reloadPayments", true);
                        extras.putBoolean("key_opened_automatically", openedAutomatically);
                        setResult(RESULT_OK, new Intent().putExtras(extras));
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitScreen();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        exitScreen();
    }

    /**
     * Back and up both come here, so they record the same analytics event and finish without
     * calling setResult.
     */
    private void exitScreen() {
        tracker.trackBack();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonOK:
                tracker.trackConfirm();
                List<Payment> selectedPayments = adapter.selectedPayments;
                // The return means only the first matching payment is opened, with request code 1,
                // and in that case nothing is saved or returned here yet.
                for (Payment payment : selectedPayments) {
                    if (payment.hasUrl() && payment.shouldOpenIn(Payment.WhereToOpen.WEBVIEW)) {
                        startActivityForResult(new Intent(this, WebviewActivity.class)
                                .putExtra("title", payment.getName()).putExtra("actionbar", true)
                                .putExtra("enableJavaScript", true).putExtra("shouldUseCache", false)
                                .putExtra("url", payment.getUrl()), 1);
                        return;
                    }
                }

                // Reached when no selected payment needs the web view. An empty selection is still
                // saved, and it returns RESULT_CANCELED instead of RESULT_OK.
                PaymentRepository.savePayments(selectedPayments);

                Bundle extras = new Bundle();
                extras.putBoolean("key_opened_automatically", openedAutomatically);
                Intent intent = new Intent().putExtras(extras);
                if (!selectedPayments.isEmpty()) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }
                finish();
                break;
        }
    }
}
