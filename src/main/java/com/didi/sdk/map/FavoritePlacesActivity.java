/*
 * Hosts the address suggestion page in setting mode inside a plain activity. onCreate applies
 * status-bar handling before the framework call, sets the layout, then builds an AddressParam from
 * nation data, config and the current location and starts the suggestion activity. The anonymous
 * callback finishes this activity when the suggestion session closes, opens web URLs in a
 * WebActivity and supplies the SugBuild.
 */
package com.didi.sdk.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.address.AddressException;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.address.SugBuild;
import com.didi.addressnew.NewAddressApiFactory;
import com.didi.addressnew.TransparentStatusBarManager;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.reversegeo.ReverseLocationStore;
import com.didi.sdk.sidebar.templet.UserInfoCallback;
import com.didi.sdk.util.BusinessParamsUtil;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

public class FavoritePlacesActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        // Runs before super.onCreate, as does the optional transparent-status-bar listener below,
        // so both act before the activity is created.
        SystemUtils.hookOnlyFullscreenOpaque(this);
        TransparentStatusBarManager.OnStatusBarTransparentListener listener=TransparentStatusBarManager.getInstance().getOnStatusBarTransparentListener();

        // No listener registered means the status bar is left as it is.
        if (listener!=null){
            listener.OnStartusBarTransparent(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_places_layout);
        enterSugPageScene();
    }

    /**
     * Passed to the suggestion page. onSugSessionClosed, onOpenWebUrl and getSugBuild route back
     * into this activity.
     */
    private GlobalSugCallback mGlobalSugCallback=new GlobalSugCallback() {
        @Override
        public void onEnterWayPoint(Address start, Address end) {
            super.onEnterWayPoint(start,end);
        }

        @Override
        public void onCloseButtonClick() {
            super.onCloseButtonClick();
        }

        @Override
        public boolean onCloseButtonIntercept() {
            return super.onCloseButtonIntercept();
        }

        @Override
        public void onAttach(int i) {
            super.onAttach(i);
        }

        @Override
        public void onDetach(int i) {
            super.onDetach(i);
        }

        @Override
        public void setResult(AddressResult addressResult) {

        }

        @Override
        public void onStartChoosen(Address address) {
            super.onStartChoosen(address);
        }

        @Override
        public void onSugSessionClosed() {
            // Closing the suggestion session also ends this host activity.
            FavoritePlacesActivity.this.finish();
        }

        @Override
        public void onOpenWebUrl(String url) {
            openWebActivity(url);
        }

        @Override
        public SugBuild getSugBuild() {
            // Delegates to the protected method so a subclass can supply its own build.
            return FavoritePlacesActivity.this.getSugBuild();
        }
    };

   /**
    * Protected hook; the default build only sets version 2.
    */
   protected SugBuild getSugBuild(){
       SugBuild sugBuild=new SugBuild();
       sugBuild.setVersion(2);
       return sugBuild;
   }


    private void openWebActivity(String url) {
        // A null or empty URL is ignored and no page is opened.
        if(TextUtils.isEmpty(url)) {
            return;
        }

        WebViewModel model = new WebViewModel();
        model.url = url;

        // The web page is loaded without cache and without posting base parameters.
        model.isSupportCache = false;
        model.isPostBaseParams = false;

        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_view_model", model);
        startActivity(intent);
    }

    private void enterSugPageScene() {
        AddressParam sugParam = new AddressParam();
        sugParam.getUserInfoCallback = new UserInfoCallback();
        sugParam.mapType = NationTypeUtil.getNationComponentData().getMapTypeString();
        sugParam.coordinate_type = NationTypeUtil.getNationComponentData().getCoordinateType();
        sugParam.showSelectCity = false;
        sugParam.requester_type = "1";
        sugParam.productid = BusinessParamsUtil.getProductId(ConfProxy.getInstance().getSelectedType());
        sugParam.city_id = ConfProxy.getInstance().getCityId();
        // Current epoch time in milliseconds, sent as a decimal string.
        sugParam.departure_time = System.currentTimeMillis() + "";
        DIDILocation currentLocation = NationTypeUtil.getNationComponentData().getDidiLocation();
        // Without a location fix, currentAddress is not set here.
        if(currentLocation != null) {
            sugParam.currentAddress = new Address();
            sugParam.currentAddress.latitude = currentLocation.getLatitude();
            sugParam.currentAddress.longitude = currentLocation.getLongitude();
            sugParam.currentAddress.cityId = ReverseLocationStore.getsInstance().getCityId();
            sugParam.currentAddress.cityName = ReverseLocationStore.getsInstance().getCityName();
        }
        // Target and current share the same Address object, not a copy, so a change to one shows
        // in the other.
        sugParam.targetAddress = sugParam.currentAddress;
        sugParam.fromType = AddressParam.FromType.SETTING;

        // On AddressException the stack trace is printed and the activity is closed.
        try {
            // Uses this activity both to create the address API and to start the page, with
            // mGlobalSugCallback receiving its events.
            NewAddressApiFactory.createDidiAddress(this).startSugActivity(FavoritePlacesActivity.this,
                    sugParam, mGlobalSugCallback);
        } catch (AddressException e) {
            e.printStackTrace();
            finish();
        }
    }
}
