/*
 * Lets the user pick a pickup address by typing it, tapping a nearby or recent place, or, after
 * granting location permission, leaving without one, and returns the result to the caller.
 * onCreate prefills the form from the current pickup address in Model and sends numbered requests
 * to a DefaultPlacesPresenter. handleMessage reacts to numbered messages that fill the nearby and
 * recent lists or deliver geocoder results. Every route to a chosen address ends in
 * navigateToAddress, which may stop at a too-far warning dialog, and otherwise stores the address
 * as the new pickup and finishes through finishWithAddress. lastAddressInfo links a search to the
 * handling of its results.
 */
package com.quavaro.v2.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavaro.R;
import com.quavaro.app.analytics.AnalyticsTracker;
import com.quavaro.core.AppComponent;
import com.quavaro.core.LocationPermissions;
import com.quavaro.data.model.RideAddress;
import com.quavaro.v2.model.Place;
import com.quavaro.v2.presenter.Presenter;
import com.quavaro.v2.presenter.places.DefaultPlacesPresenter;
import com.quavaro.v2.util.AddressConverter;
import com.quavaro.v2.util.AddressListMapper;
import com.quavaro.v2.util.ReferenceFormatter;
import com.quavaro.v2.model.AddressInputInfo;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.view.activity.widget.LoadingIndicator;
import com.quavaro.v2.view.activity.fragment.DialogUtils;
import com.quavaro.v2.view.activity.fragment.dialog.AddressSearchResultsFragment;
import com.quavaro.v2.view.activity.fragment.dialog.TooFarAddressFragment;

import java.util.List;

public class PlacesActivity extends PresenterActivity implements AddressSearchResultsFragment.Listener,
        TooFarAddressFragment.Listener {
    /**
     * Row appended when there are more than three recent places; its listener hides it and appends
     * the remaining places.
     */
    View seeMoreRow;
    /**
     * Kept from the last recent-places message so the see-more listener can reach places past
     * index 2.
     */
    Place[] recentPlaces;
    EditText addressField;
    EditText numberField;
    EditText cityField;
    EditText referenceField;
    AnalyticsTracker tracker;
    /**
     * Set when the user taps the permission snackbar action and cleared on the next onResume,
     * which then checks whether the permission was granted.
     */
    Boolean awaitingPermission = false;
    private EditText neighborhoodField;

    private LinearLayout rootLayout;
    private LinearLayout nearbyPlacesLayout;
    private LinearLayout recentPlacesLayout;
    private ProgressBar nearbyProgressBar;
    private ProgressBar recentProgressBar;
    private LoadingIndicator loadingView;
    /**
     * The fields of the most recent search. It is set before each search request and read when
     * results arrive, both for the results dialog and as the fallback house number.
     */
    private AddressInputInfo lastAddressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_places);
        ActivityUtils.setUp(this);

        tracker = AppComponent.from(getApplication()).analyticsTracker();

        rootLayout = (LinearLayout) findViewById(R.id.activity_places);
        nearbyPlacesLayout = (LinearLayout) findViewById(R.id.linearLayoutNearbyPlaces);
        recentPlacesLayout = (LinearLayout) findViewById(R.id.linearLayoutRecentPlaces);
        nearbyProgressBar = (ProgressBar) findViewById(R.id.linearLayoutPlacesProgressBar);
        recentProgressBar = (ProgressBar) findViewById(R.id.linearLayoutRecentPlacesProgressBar);
        addressField = (EditText) findViewById(R.id.editTextAddress);
        numberField = (EditText) findViewById(R.id.editTextNumber);
        cityField = (EditText) findViewById(R.id.editTextCity);
        neighborhoodField = (EditText) findViewById(R.id.editTextNeighborhood);
        referenceField = (EditText) findViewById(R.id.editTextReference);

        RideAddress originAddress = Model.getInstance().getPickUpAddress();

        // The saved reference is formatted before it is shown; a null address or reference leaves
        // the field as laid out.
        if (originAddress != null) {
            String reference = originAddress.getReference();

            if (reference != null) {
                referenceField.setText(ReferenceFormatter.format(reference));
            }
        }

        findViewById(R.id.buttonOK).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        // With a pickup address the nearby section is shown and requested with it, and the form is
        // prefilled. The keyboard is kept hidden while focus sits on the number field. Without a
        // pickup address the nearby section is removed.
        if (originAddress != null) {
            nearbyPlacesLayout.setVisibility(View.VISIBLE);
            presenter.request(111, originAddress);

            String street = originAddress.getStreet();
            addressField.setText(street);

            if (!TextUtils.isEmpty(originAddress.getNumber())) {
                numberField.setText(String.valueOf(originAddress.getNumber()));
            } else {
                numberField.setText("");
            }

            cityField.setText(originAddress.getCity());

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            numberField.requestFocus();
        } else {
            nearbyPlacesLayout.setVisibility(View.GONE);
        }

        loadingView = new LoadingIndicator(this);

        // This request goes out whether or not originAddress is null.
        presenter.request(112, originAddress);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final Boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        // On return from the permission request, a granted permission finishes the screen with no
        // address through navigateToAddress(null, false). The flag is cleared either way, so later
        // resumes go back to the snackbar check.
        if (awaitingPermission) {
            if (permissionGranted) {
                navigateToAddress(null, false);
            }

            awaitingPermission = false;
        } else {
            if (!permissionGranted) {
                // Shown on every resume while the permission is missing, for 8000 ms. The action
                // sets awaitingPermission before asking, so the next onResume handles the outcome.
                Snackbar.make(rootLayout, R.string.allow_location_permission, 8000).setAction(R.string.ok, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        awaitingPermission = true;
                        LocationPermissions.request(PlacesActivity.this);
                    }

                }).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_address_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.action_searchAddress: {
                performSearch();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With validateDistance and both addresses present, a distance above MAX_DISTANCE shows
     * TooFarAddressFragment instead of finishing. For example, a pick 2500 m from the current
     * pickup triggers the warning, while 1500 m does not. Otherwise a non-null address is returned
     * with its distance from the old pickup, and a null address finishes with distance 0 and no
     * address extra.
     */
    private void navigateToAddress(RideAddress address, boolean validateDistance) {
        // Compared with Location.distanceBetween output, which is in meters.
        final int MAX_DISTANCE = 2000;

        boolean showWarning = false;
        if (validateDistance) {
            RideAddress originAddress = Model.getInstance().getPickUpAddress();

            if ((address != null) && (originAddress != null)) {
                float[] distance = new float[1];
                Location.distanceBetween(originAddress.getLatitude(), originAddress.getLongitude(), address.getLatitude(),
                        address.getLongitude(), distance);
                showWarning = distance[0] > MAX_DISTANCE;
            }
        }

        if (showWarning) {
            loadingView.hide();
            TooFarAddressFragment cancellationDialog = TooFarAddressFragment.newInstance(address);
            DialogUtils.show(cancellationDialog, this, "tooFarAddressDialog");
        } else {
            if (address != null) {
                // The reference is taken from the form field at exit time, so whatever the field
                // holds then overrides the address's own reference.
                address.setReference(referenceField.getText().toString());

                // The old pickup must be read before setPickUpAddress replaces it, or the distance
                // below would measure the new address against itself.
                RideAddress origin = Model.getInstance().getPickUpAddress();
                Model.getInstance().setPickUpAddress(address, true, false);
                Model.getInstance().setLastAddressInputInfo(lastAddressInfo);
                double distanceFromLast;
                if (origin != null) {
                    float[] distance = new float[1];
                    Location.distanceBetween(origin.getLatitude(), origin.getLongitude(), address.getLatitude(),
                            address.getLongitude(), distance);
                    distanceFromLast = distance[0];
                } else {
                    // With no previous pickup, the distance reported is 0.
                    distanceFromLast = 0d;
                }
                finishWithAddress(address, distanceFromLast);
            } else {
                finishWithAddress(null, 0d);
            }
        }
    }

    /**
     * The result is always RESULT_OK. A null address only leaves out extra_address, while
     * extra_distance_from_last is always set.
     */
    private void finishWithAddress(RideAddress address, double distanceFromLast) {
        Intent result = new Intent();

        if (address != null) {
            result.putExtra("extra_address", address);
        }
        result.putExtra("extra_distance_from_last", distanceFromLast);
        setResult(RESULT_OK, result);

        finish();
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean result;
        switch (message.what) {
            // The not-found toast also ends the loading state started by the search.
            case 203: {
                Toast toast = Toast.makeText(this, R.string.addressNoFound, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                loadingView.hide();
                result = true;
                break;
            }
            // A single geocoder result skips the picker: it is converted, given the typed house
            // number if it has none, and checked against the distance limit. Any other count opens
            // AddressSearchResultsFragment with the mapped list and the input that produced it.
            case 202: {
                loadingView.hide();

                //noinspection unchecked
                List<Address> addresses = (List<Address>) message.obj;

                if (addresses.size() == 1) {
                    RideAddress rideAddress = AddressConverter.fromAddress(addresses.get(0));

                    if (TextUtils.isEmpty(rideAddress.getNumber())) {
                        rideAddress.setNumber(String.valueOf(lastAddressInfo.getNumber()));
                    }

                    navigateToAddress(rideAddress, true);
                } else {
                    AddressSearchResultsFragment searchResultsDialog = new AddressSearchResultsFragment();

                    Bundle dialogArguments = new Bundle();
                    dialogArguments.putSerializable("addresses", AddressListMapper.map(addresses));
                    dialogArguments.putSerializable("addressInputInfo", lastAddressInfo);
                    searchResultsDialog.setArguments(dialogArguments);

                    DialogUtils.show(searchResultsDialog, PlacesActivity.this, "searchResultsDialog");
                }

                result = true;
                break;
            }
            // Hides the nearby spinner and adds a divider and a row for each place. A null or
            // empty array adds one "not found" row with no click listener instead. Tapping a place
            // that has an address fills the form from it and returns it without the distance
            // check; tapping a place without an address does nothing.
            case 212: {
                Place[] places = (Place[]) message.obj;

                nearbyProgressBar.setVisibility(View.GONE);

                LayoutInflater layoutInflater = getLayoutInflater();

                if ((places == null) || (places.length == 0)) {
                    Place place = new Place();
                    place.setName(getString(R.string.notFound));
                    place.setPlaceType(Place.PlaceType.FROM_SERVER);
                    nearbyPlacesLayout.addView(createDivider());

                    View placeRow = createPlaceRow(layoutInflater, place);
                    nearbyPlacesLayout.addView(placeRow);
                } else {
                    for (final Place place : places) {
                        nearbyPlacesLayout.addView(createDivider());

                        View placeRow = createPlaceRow(layoutInflater, place);
                        placeRow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (place.getAddress() != null) {
                                    RideAddress rideAddress = AddressConverter.fromPlace(place);
                                    referenceField.setText(rideAddress.getReference());
                                    addressField.setText(rideAddress.getStreet());
                                    cityField.setText(rideAddress.getCity());
                                    numberField.setText(rideAddress.getNumber());
                                    tracker.trackAddress(rideAddress.getStreet(), rideAddress.getNumber(), rideAddress.getCity(), rideAddress.getReference());
                                    navigateToAddress(rideAddress, false);
                                }
                            }
                        });

                        nearbyPlacesLayout.addView(placeRow);
                    }
                }

                result = true;
                break;
            }
            // Keeps the array in recentPlaces and shows at most the first three. A see-more row is
            // added only when a pickup address exists and there are more than three. For example,
            // with five places rows 0 to 2 appear, and tapping see-more hides that row and appends
            // rows 3 and 4.
            case 213: {
                Place[] places = (Place[]) message.obj;
                recentPlaces = places;

                recentProgressBar.setVisibility(View.GONE);

                LayoutInflater layoutInflater = getLayoutInflater();

                if ((places == null) || (places.length == 0)) {
                    Place place = new Place();
                    place.setPlaceType(Place.PlaceType.HISTORY);
                    place.setName(getString(R.string.recentPlacesEmptyHistory));
                    recentPlacesLayout.addView(createDivider());

                    View placeRow = createPlaceRow(layoutInflater, place);
                    recentPlacesLayout.addView(placeRow);
                } else {
                    for (int i = 0; (i < 3) && (i < places.length); i++) {
                        Place place = places[i];
                        addPlaceRow(layoutInflater, place);
                    }
                    if ((Model.getInstance().getPickUpAddress() != null) && (places.length > 3)) {
                        View seeMorePlacesRow = layoutInflater.inflate(R.layout.row_place, null, false);
                        TextView placeName = (TextView) seeMorePlacesRow.findViewById(R.id.placeRowName);
                        TextView placeDescription = (TextView) seeMorePlacesRow.findViewById(R.id.placeRowDescription);
                        placeName.setText(R.string.seeMore);
                        placeName.setGravity(Gravity.CENTER);
                        placeName.setTextColor(Color.parseColor("#CCCCCC"));
                        placeDescription.setVisibility(View.GONE);

                        ImageView placeIcon = (ImageView) seeMorePlacesRow.findViewById(R.id.placeIcon);
                        ImageView placeRecentIcon = (ImageView) seeMorePlacesRow.findViewById(R.id.recentPlaceIcon);
                        placeIcon.setVisibility(View.GONE);
                        placeRecentIcon.setVisibility(View.GONE);
                        seeMoreRow = seeMorePlacesRow;
                        seeMoreRow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                seeMoreRow.setVisibility(View.GONE);
                                // Rows are appended at the end of recentPlacesLayout, below the
                                // now hidden see-more row.
                                for (int i = 3; i < recentPlaces.length; i++) {
                                    Place place = recentPlaces[i];
                                    addPlaceRow(getLayoutInflater(), place);
                                }
                            }
                        });
                        recentPlacesLayout.addView(seeMoreRow);
                    }
                }

                result = true;
                break;
            }
            // Message numbers not listed here report false.
            default: {
                result = false;
            }
        }
        return result;
    }

    /**
     * Reads the trimmed form fields, records the search and stores them in lastAddressInfo before
     * request 105, so the result handling sees the same input. The reference is not part of the
     * search; navigateToAddress applies it from the field later.
     */
    private void performSearch() {
        String street = addressField.getText().toString().trim();
        String number = numberField.getText().toString().trim();
        String city = cityField.getText().toString().trim();
        String neighborhood = neighborhoodField.getText().toString().trim();

        String reference = referenceField.getText().toString().trim();
        tracker.trackSearch(street, number, city,
                neighborhood, reference);
        lastAddressInfo = new AddressInputInfo(street, number, city, neighborhood);

        loadingView.show(R.string.searchingAddress);
        presenter.request(105, lastAddressInfo);
    }

    /**
     * Adds a divider and a clickable recent-place row, the same way the first three and the
     * see-more extras are added.
     */
    private void addPlaceRow(final LayoutInflater layoutInflater, final Place place) {
        recentPlacesLayout.addView(createDivider());

        View placeRow = createPlaceRow(layoutInflater, place);
        placeRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A place whose latitude or longitude is exactly 0 is searched again from its
                // street, number and city, with a null neighborhood.
                if ((place.getLatitude() == 0d) || (place.getLongitude() == 0d)) {
                    // No coordinates: search the address first
                    loadingView.show(R.string.searchingAddress);
                    lastAddressInfo = new AddressInputInfo(place.getAddress(), place.getNumber(),
                            place.getCity(), null);
                    presenter.request(105, lastAddressInfo);
                } else if (place.getAddress() != null) {
                    RideAddress rideAddress = AddressConverter.fromPlace(place);
                    referenceField.setText(rideAddress.getReference());
                    addressField.setText(rideAddress.getStreet());
                    cityField.setText(rideAddress.getCity());
                    numberField.setText(rideAddress.getNumber());
                    tracker.trackAddress(rideAddress.getStreet(), rideAddress.getNumber(), rideAddress.getCity(), rideAddress.getReference());
                    navigateToAddress(rideAddress, false);
                }
            }
        });
        recentPlacesLayout.addView(placeRow);
    }

    private View createDivider() {
        View view = new View(this);
        // A full-width line one pixel high.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#F0F0F0"));
        return view;
    }

    /**
     * The row gets no click listener here, so callers add one where a tap should act. The
     * description view is hidden when the description is empty. HISTORY places show the recent
     * icon, and every other type shows the plain place icon.
     */
    private static View createPlaceRow(LayoutInflater layoutInflater, Place place) {
        View placeRow = layoutInflater.inflate(R.layout.row_place, null, false);
        TextView placeName = (TextView) placeRow.findViewById(R.id.placeRowName);
        TextView placeDescription = (TextView) placeRow.findViewById(R.id.placeRowDescription);

        placeName.setText(place.getName());
        if (!TextUtils.isEmpty(place.getDescription())) {
            placeDescription.setVisibility(View.VISIBLE);
            placeDescription.setText(place.getDescription());
        } else {
            placeDescription.setVisibility(View.GONE);
        }

        ImageView placeIcon = (ImageView) placeRow.findViewById(R.id.placeIcon);
        ImageView placeRecentIcon = (ImageView) placeRow.findViewById(R.id.recentPlaceIcon);
        switch (place.getPlaceType()) {
            case HISTORY: {
                placeIcon.setVisibility(View.GONE);
                placeRecentIcon.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                placeIcon.setVisibility(View.VISIBLE);
                placeRecentIcon.setVisibility(View.GONE);
                break;
            }
        }

        return placeRow;
    }

    @Override
    protected final Presenter createPresenter() {
        return new DefaultPlacesPresenter();
    }

    /**
     * A missing house number is filled from the input info stored in Model, if there is any, and
     * the distance check applies before the address is returned.
     */
    @Override
    public final void onAddressFound(Address foundAddress) {
        RideAddress rideAddress = AddressConverter.fromAddress(foundAddress);
        if (TextUtils.isEmpty(rideAddress.getNumber())) {
            AddressInputInfo addressInputInfo = Model.getInstance().getLastAddressInputInfo();
            if (addressInputInfo != null) {
                rideAddress.setNumber(String.valueOf(addressInputInfo.getNumber()));
            }
        }
        tracker.trackAddress(rideAddress.getStreet(), rideAddress.getNumber(), rideAddress.getCity(), rideAddress.getReference());
        navigateToAddress(rideAddress, true);
    }

    /**
     * The chosen address is returned without the distance check.
     */
    @Override
    public final void onAddressChosen(RideAddress chosenAddress) {
        navigateToAddress(chosenAddress, false);
    }
}
