/*
 * Lets the user pick a destination by typing. Text changes drive debounced searches dispatched to
 * a DestinationPresenter, and the presenter's replies arrive in handleMessage to fill a
 * RecyclerView adapter with predictions or saved addresses. Choosing an entry either returns it at
 * once or first asks the presenter to resolve it. The chosen RideAddress goes back to the caller
 * as the result, under the same extra_destination key the activity reads on start. One Handler
 * holds every pending search runnable, and it is cleared on each text change and on destroy.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavaro.R;
import com.quavaro.app.tracking.AppTracker;
import com.quavaro.data.model.RideAddress;
import com.quavaro.di.Injector;
import com.quavaro.passenger.v3.logging.Logger;
import com.quavaro.passenger.v3.view.adapter.DestinationAdapter;
import com.quavaro.v2.presenter.ActivityPresenter;
import com.quavaro.v2.presenter.impl.DestinationPresenter;
import com.quavaro.v2.util.AddressFormatter;
import com.quavaro.v2.model.PredictionAddress;

import java.util.List;

/**
 * Activity to show a list of searched destinations after the user types on the EditText.
 */
public class DestinationActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, DestinationAdapter.AddressSelectionListener {

    private static final String TAG = DestinationActivity.class.getSimpleName();

    private final android.os.Handler handler = new android.os.Handler();

    private EditText searchEditText;
    private ImageView clearButton;
    private TextView noResultView;
    private Runnable searchRunnable;

    private DestinationAdapter adapter;
    /**
     * Cached list from message 225, reused when the query drops below four characters so the list
     * need not be fetched again.
     */
    private List<RideAddress> addresses;

    private AppTracker appTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_destination);
        ActivityTracker.track(this);
        appTracker = Injector.get(getApplication()).appTracker();

        searchEditText = (EditText) findViewById(R.id.editTextDestination);
        // The listener is attached before the setText calls below, so setting the initial text
        // also runs onTextChanged.
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        clearButton = (ImageView) findViewById(R.id.searchDestinationClearButton);
        noResultView = (TextView) findViewById(R.id.destinationNoResult);

        adapter = new DestinationAdapter();
        adapter.setListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.listDestinations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        setClickListener(this, R.id.searchDestinationClearButton);

        // Get intent destination
        Intent intent = getIntent();
        final RideAddress address = intent.getParcelableExtra("extra_destination");

        // A passed-in address prefills the field; with no address, code 127 is dispatched instead
        // to load the address list.
        if (address != null) {
            String fullAddress = AddressFormatter.format(address);
            if (!TextUtils.isEmpty(fullAddress)) {//address has full name
                searchEditText.setText(fullAddress);
            } else if (!TextUtils.isEmpty(address.getFeatureName())) {//address does not have full name, search to retrieve it
                // setText fires onTextChanged synchronously, which clears the handler before the
                // delayed post below is added, so that post survives; a feature name of four or
                // more characters also queues the normal 500 ms search.
                searchEditText.setText(address.getFeatureName());
                // Posted on the field handler, so removeCallbacksAndMessages in onTextChanged
                // cancels this delayed dispatch when the user edits the text.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.dispatch(125, address.getFeatureName());
                    }
                }, 1000L);
            }
        } else {
            presenter.dispatch(127);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops pending search runnables so none dispatch after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean isHandled;

        switch (item.getItemId()) {
            case android.R.id.home:
                navigateBack();
                isHandled = true;
                break;

            default:
                isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    private void navigateBack() {
        appTracker.trackBack();
        // Calls the superclass directly, because calling this.onBackPressed would loop back into
        // navigateBack.
        super.onBackPressed();
    }


    @Override
    public void onBackPressed() {
        navigateBack();
    }

    private void returnAddress(final RideAddress rideAddress) {

        // The presenter is notified with code 128 before the result is set and the activity
        // finishes.
        presenter.dispatch(128, rideAddress);

        Intent result = new Intent();
        result.putExtra("extra_destination", rideAddress);
        setResult(RESULT_OK, result);

        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;

        switch (msg.what) {
            case 222:
                // A null list and an empty list both show the no-result view; the adapter still
                // receives the list unchanged.
                final List<PredictionAddress> predictionList = (List<PredictionAddress>) msg.obj;

                if (predictionList == null || predictionList.isEmpty()) {
                    noResultView.setVisibility(View.VISIBLE);
                } else {
                    noResultView.setVisibility(View.GONE);
                }

                adapter.showResults(predictionList);
                handled = true;
                break;

            case 223:
                final RideAddress rideAddress = (RideAddress) msg.obj;

                // A null address leaves the screen open.
                if (rideAddress != null) {
                    returnAddress(rideAddress);
                }

                handled = true;
                break;

            case 224:
                Toast.makeText(this, R.string.errorCheckYourInternet, Toast.LENGTH_SHORT).show();
                handled = true;
                break;

            case 225:
                // Kept in the field so a later short query can redisplay it; this case leaves
                // handled false.
                addresses = (List<RideAddress>) msg.obj;
                adapter.setAddresses(addresses);
                break;

        }

        return handled;
    }

    @Override
    protected ActivityPresenter createPresenter() {
        return new DestinationPresenter();
    }

    @Override
    public void beforeTextChanged(CharSequence seq, int startIndex, int count, int lengthAfter) {
        // not used
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int count) {
        final int length = text.length();

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        clearButton.setVisibility((length > 0) ? View.VISIBLE : View.INVISIBLE);

        // Cancels any search still waiting, so only the latest text gets searched.
        handler.removeCallbacksAndMessages(null);

        // Searching starts at four characters; shorter text falls back to the saved address list.
        if (length >= 4) {
            searchRunnable = new Runnable() {
                @Override
                public void run() {
                    final String textString = text.toString();
                    presenter.dispatch(125, textString);
                }
            };

            long delay = 500L;

            // When the edit did not shrink the text, every fourth character past four searches at
            // once: 8 or 12 characters search with no delay, while 4, 5, 6 or 7 wait 500 ms, and
            // deletions always wait.
            if (count >= lengthBefore) {
                final int diff = length - 4;
                if (diff > 0 && diff % 4 == 0) {
                    delay = 0L;
                }
            }

            handler.postDelayed(searchRunnable, delay);
        } else {
            // Fills the list only when it is empty, so results already shown stay; code 127 is
            // dispatched whenever no list has been cached, and the adapter then gets the cached
            // list, which may still be null.
            if (!adapter.hasItems()) {
                if (addresses == null) {
                    presenter.dispatch(127);
                }
                adapter.setAddresses(addresses);
            }

            noResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable edt) {
        // not used
    }

    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent keyEvent) {
        boolean done = false;

        // Only the search key on this field with non-empty text dispatches code 126 and consumes
        // the event; otherwise false lets the default editor handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && view.equals(searchEditText)) {
            final Editable editable = searchEditText.getText();
            if (editable != null) {
                final String text = editable.toString();
                if (!TextUtils.isEmpty(text)) {
                    presenter.dispatch(126, text);
                    done = true;
                }
            }

        }

        return done;
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();

        switch (id) {
            case R.id.searchDestinationClearButton:
                // Clearing the text goes through onTextChanged, which hides this button and takes
                // the short-text path.
                searchEditText.setText("");
                break;

            default:
                // not used
        }
    }

    @Override
    public void onPredictionSelected(final PredictionAddress address) {
        // Autocomplete predictions go to the presenter as code 124 to be resolved first; other
        // predictions already carry a RideAddress and return it at once.
        if (address.isFromAutoComplete()) {
            presenter.dispatch(124, address);
        } else {
            returnAddress(address.getRideAddress());
        }
    }

    @Override
    public void onAddressSelected(final RideAddress address) {
        // Exactly 0.0 for both coordinates marks an address without a location, so code 129 asks
        // the presenter for coordinates instead of returning it.
        if (address.getLatitude() == 0.0d && address.getLongitude() == 0.0d) {
            Logger.warn(TAG, "RideAddress with LatLng = 0. Trying to retrieve coordinates for address");
            presenter.dispatch(129, address);
        } else {
            returnAddress(address);
        }
    }
}
