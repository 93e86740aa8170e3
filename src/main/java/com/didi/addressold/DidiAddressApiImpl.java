/*
 * Shows one suggestion page at a time inside a container of the host and keeps its views,
 * parameters and callback in fields until closeFragment clears them. Typing runs a POI text search
 * on each edit, and a reply is drawn only if its query is still the latest one. The host's map
 * reports the pin through the listener handed out by getSugViewController, and that listener
 * updates the map-pick row. setSugControlCallback and selectAddress may come in either order,
 * because each of them asks for the departure pin once both are set.
 */
package com.didi.addressold;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.address.AddressException;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.address.IDidiAddressApi;
import com.didi.address.ISugControlCallback;
import com.didi.address.view.IPoiChangeListener;
import com.didi.address.view.ISugViewController;
import com.didi.addressold.util.FireBaseEventTracker;
import com.didi.addressold.util.ViewUtils;
import com.didi.common.map.model.Padding;
import com.didi.sdk.address.address.entity.Address;
import com.quavaro.R;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.ModelConverter;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.TextSearchParam;
import com.sdk.poibase.model.poi.TextSearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The suggestion page, shown in a container of the host: typing searches the POI server and
 * lists the places found; choosing one (or the point under the map pin) answers the host with an
 * {@link AddressResult} for the edited address (1 start, 2 end, else a saved place) and closes
 * the page. Start and end pages ask the host's map for the departure pin.
 */
class DidiAddressApiImpl implements IDidiAddressApi {
    /**
     * Values of AddressParam.addressType; any other value is edited as a saved place.
     */
    private static final int TYPE_START = 1;
    private static final int TYPE_END = 2;

    private final Context appContext;
    private final IPoiBaseApi poiApi;
    /**
     * The addresses behind the list rows, in the same order as the adapter's strings, so a row
     * position indexes directly into this list.
     */
    private final List<Address> shown = new ArrayList<>();

    private AddressParam param;
    private GlobalSugCallback callback;
    private ISugControlCallback sugControlCallback;
    private ViewGroup container;
    private int containerId;
    private View page;
    private EditText input;
    private TextView mapPick;
    private TextView empty;
    private ArrayAdapter<String> adapter;
    /**
     * Set only by the pin listener; while it is null a tap on the map-pick row does nothing.
     */
    private Address pinAddress;
    /**
     * The query of the newest search; replies for any other query are dropped, so a slow reply
     * can't overwrite newer rows.
     */
    private String lastQuery;

    private final IPoiChangeListener poiChangeListener = new IPoiChangeListener() {
        @Override
        public void onPinLoading(double lat, double lng) {
            // Cleared while the pin loads, so a tap during the fetch can't choose the pin's
            // previous place.
            pinAddress = null;
            showPin(appContext.getString(R.string.global_sug_pin_loading));
        }

        @Override
        public void onPinFetchPoiFailed(Address sugAddress) {
            // A failed fetch is handled like a change: any address passed stays choosable, and
            // null hides the row.
            pinAddress = sugAddress;
            showPin(sugAddress == null ? null : appContext.getString(R.string.global_sug_pin_choose, sugAddress.displayName));
        }

        @Override
        public void onPinPoiChanged(Address sugAddress) {
            pinAddress = sugAddress;
            showPin(sugAddress == null ? null : appContext.getString(R.string.global_sug_pin_choose, sugAddress.displayName));
        }
    };

    private final ISugViewController viewController = new ISugViewController() {
        @Override
        public void onMapTouch() {
            hideKeyboard();
        }

        @Override
        public void onMapScroll() {
            hideKeyboard();
        }

        @Override
        public IPoiChangeListener getPoiChangeListener() {
            // Null while no page is shown, so a host asking then gets no listener.
            return page == null ? null : poiChangeListener;
        }

        @Override
        public Address getTargetAddress() {
            return param == null ? null : param.targetAddress;
        }
    };

    DidiAddressApiImpl(Context context) {
        // Only the application context is kept, so this object holds no reference to the calling
        // activity.
        this.appContext = context.getApplicationContext();
        this.poiApi = PoiBaseApiFactory.createDidiApi(appContext);
    }

    @Override
    public void selectAddress(Activity activity, int containerId, AddressParam param, GlobalSugCallback callback)
            throws AddressException {
        if (activity == null) {
            throw new AddressException("no activity");
        }
        // findViewById may return null; show turns that into an AddressException.
        show(activity.findViewById(containerId), containerId, param, callback);
    }

    @Override
    public void selectAddress(Fragment fragment, int containerId, AddressParam param, GlobalSugCallback callback)
            throws AddressException {
        if (fragment == null || fragment.getActivity() == null) {
            throw new AddressException("fragment not attached");
        }
        View root = fragment.getView();
        // The fragment's own view is searched first, then the whole activity, so a container
        // outside the fragment is still found.
        View target = root == null ? null : root.findViewById(containerId);
        show(target != null ? target : fragment.getActivity().findViewById(containerId), containerId, param, callback);
    }

    private void show(View target, int id, AddressParam addressParam, GlobalSugCallback sugCallback)
            throws AddressException {
        if (addressParam == null) {
            throw new AddressException("no address parameter");
        }
        if (!(target instanceof ViewGroup)) {
            throw new AddressException("no container " + id);
        }
        // Any page already shown is closed first, and its host gets onDetach, so this object never
        // has two pages attached.
        closeFragment();
        param = addressParam;
        callback = sugCallback;
        container = (ViewGroup) target;
        containerId = id;
        // Inflated without attaching, so that addView below and removeView in closeFragment manage
        // the page explicitly.
        page = LayoutInflater.from(target.getContext()).inflate(R.layout.global_sug_page, container, false);
        input = page.findViewById(R.id.sug_input);
        mapPick = page.findViewById(R.id.sug_map_pick);
        empty = page.findViewById(R.id.sug_empty);
        ListView list = page.findViewById(R.id.sug_list);
        adapter = new ArrayAdapter<>(target.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, rowId) -> {
            // Rows and shown are filled together, so this only guards against a position past the
            // end.
            if (position < shown.size()) {
                choose(shown.get(position), false);
            }
        });
        mapPick.setOnClickListener(v -> {
            if (pinAddress != null) {
                choose(pinAddress, true);
            }
        });
        page.findViewById(R.id.sug_close).setOnClickListener(v -> onClose());
        input.setHint(hint());
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches on the trimmed text, so "  cafe " and "cafe" are the same
                // query and a blank field clears the list.
                search(s.toString().trim());
            }
        });
        // The page is added before onAttach, and the pin is asked for last, once param and page
        // are both set.
        container.addView(page);
        if (callback != null) {
            callback.onAttach(containerId);
        }
        askPin();
    }

    private String hint() {
        // Type 1 gives the start hint, 2 the end hint, and any other value the saved-place hint.
        int res = param.addressType == TYPE_START ? R.string.global_sug_hint_start
                : param.addressType == TYPE_END ? R.string.global_sug_hint_end : R.string.global_sug_hint_common;
        return appContext.getString(res);
    }

    /** Start and end pages show the map pin on the edited address (else where the user is). */
    private void askPin() {
        // Runs from both show and setSugControlCallback, so the pin is requested by whichever of
        // the two comes second, and again when the callback is replaced while a page is up.
        if (page == null || sugControlCallback == null) {
            return;
        }
        if (param.addressType == TYPE_START || param.addressType == TYPE_END) {
            // When no address is being edited, the pin goes to the user's current position.
            Address at = param.targetAddress != null ? param.targetAddress : param.currentAddress;
            sugControlCallback.onDeparturePinShow(true, param.addressType, at, new Padding());
        }
    }

    private void search(final String query) {
        lastQuery = query;
        // An empty query sends no request and clears rows and message at once; since lastQuery is
        // now empty, any reply still pending for an earlier query is dropped.
        if (query.isEmpty()) {
            fill(Collections.<Address>emptyList(), null);
            return;
        }
        TextSearchParam p = new TextSearchParam();
        p.query = query;
        // The user's position is sent only when it is known.
        if (param.currentAddress != null) {
            p.userLat = param.currentAddress.latitude;
            p.userLng = param.currentAddress.longitude;
        }
        p.cityId = param.city_id;
        p.productid = param.productid;
        p.coordinateType = param.coordinate_type;
        poiApi.textSearch(p, new IHttpListener<TextSearchResult>() {
            @Override
            public void onSuccess(TextSearchResult result) {
                // A null page means the page was closed; a different lastQuery means a newer
                // search has replaced this one.
                if (page == null || !query.equals(lastQuery)) {
                    return;
                }
                List<Address> found = new ArrayList<>();
                if (result.result != null) {
                    for (RpcPoi poi : result.result) {
                        // POIs without base info can't be converted and are left out.
                        if (poi != null && poi.base_info != null) {
                            found.add(toAddress(poi, result.searchId));
                        }
                    }
                }
                // An empty answer shows the no-result message; otherwise the message row is
                // hidden.
                fill(found, found.isEmpty() ? appContext.getString(R.string.global_sug_no_result) : null);
            }

            @Override
            public void onFail(IOException e) {
                // Same staleness check as onSuccess; a failure empties the list and shows the
                // failure message.
                if (page != null && query.equals(lastQuery)) {
                    fill(Collections.<Address>emptyList(), appContext.getString(R.string.global_sug_search_failed));
                }
            }
        });
    }

    private void fill(List<Address> found, String message) {
        // shown and the adapter are rebuilt together, so row positions keep matching.
        shown.clear();
        shown.addAll(found);
        adapter.clear();
        for (Address a : found) {
            // Each row shows the name, with the address on a second line when there is one.
            adapter.add(TextUtils.isEmpty(a.address) ? a.displayName : a.displayName + "\n" + a.address);
        }
        adapter.notifyDataSetChanged();
        empty.setText(message);
        // A null message hides the message row.
        empty.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    private static Address toAddress(RpcPoi poi, String searchId) {
        Address a = ModelConverter.convertToAddress(poi.base_info);
        // Each converted address carries the search id of the reply it came from.
        a.searchId = searchId;
        a.operationType = 1;
        return a;
    }

    private void showPin(String text) {
        if (mapPick == null) {
            return;
        }
        mapPick.setText(text);
        // A null text hides the map-pick row.
        mapPick.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void choose(Address address, boolean fromPin) {
        AddressResult result = new AddressResult();
        // A start edit fills start and flags a pin pick for the nearest road; an end edit fills
        // end unless the page was opened from the route editor; everything else goes into common.
        // For example, addressType 2 with fromType ROUTE_EDITOR yields result.common.
        if (param.addressType == TYPE_START) {
            result.start = address;
            result.isStartNeedNearRoad = fromPin;
        } else if (param.addressType == TYPE_END && param.fromType != AddressParam.FromType.ROUTE_EDITOR) {
            result.end = address;
        } else {
            result.common = address;
        }
        // List picks and pin picks are tracked alike, before the host is told.
        FireBaseEventTracker.trackEvent("global_sug_poi_ck", null);
        if (callback != null) {
            callback.setResult(result);
        }
        // setResult must come before closeFragment, because closing clears callback.
        closeFragment();
    }

    private void onClose() {
        // Kept in a local because closeFragment clears the field before onCloseButtonClick runs.
        GlobalSugCallback cb = callback;
        // When the host keeps the page open, nothing is closed and the host is not told anything.
        if (cb != null && cb.onCloseButtonIntercept()) {
            return;
        }
        closeFragment();
        if (cb != null) {
            cb.onCloseButtonClick();
        }
    }

    private void hideKeyboard() {
        if (input != null) {
            ViewUtils.hideInputWindow(appContext, input);
        }
    }

    @Override
    public void setSugControlCallback(ISugControlCallback callback) {
        this.sugControlCallback = callback;
        // Asks for the pin at once if a page is already up.
        askPin();
    }

    @Override
    public ISugViewController getSugViewController() {
        return viewController;
    }

    @Override
    public void enableCloseSugFragment(boolean enabled) {
        // Affects only the page shown now; a page shown later starts with the layout's own
        // visibility.
        if (page != null) {
            page.findViewById(R.id.sug_close).setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (page == null) {
            // Returning false with no page leaves the back key to the host.
            return false;
        }
        // Back leaves the page as its close button does; the host is told both.
        GlobalSugCallback cb = callback;
        if (cb != null && cb.onCloseButtonIntercept()) {
            // An intercepted back still counts as handled, so the host does nothing more with it.
            return true;
        }
        closeFragment();
        if (cb != null) {
            // The host hears cancel first, then close, after onDetach from closeFragment.
            cb.onCancelButtonPressed();
            cb.onCloseButtonClick();
        }
        return true;
    }

    @Override
    public void closeFragment() {
        // Does nothing when no page is shown, so repeated closes send onDetach only once.
        if (page == null) {
            return;
        }
        hideKeyboard();
        container.removeView(page);
        // page and callback are cleared before onDetach, so a host that calls back into this
        // object from onDetach sees no page and triggers no second onDetach.
        page = null;
        GlobalSugCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onDetach(containerId);
        }
    }

    @Override
    public void closeSugSession() {
        // Read before closeFragment clears it, so the host gets onDetach and then
        // onSugSessionClosed; with no page shown the field is already null and the host hears
        // nothing.
        GlobalSugCallback cb = callback;
        closeFragment();
        if (cb != null) {
            cb.onSugSessionClosed();
        }
    }
}
