package com.didi.component.business.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.didi.sdk.app.DIDIApplication;
import com.quavaro.R;

/**
 * What home asks of the passenger before it can locate them: type 0 nothing, 1 turn on the
 * phone's location service, 2 allow this app to use the location; with the line to show.
 */
public class LocationGuide {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_SERVICE_OFF = 1;
    public static final int TYPE_NO_PERMISSION = 2;

    public int type;
    public String guideContent;

    /** The guide for the phone's present state: service first, then this app's permission. */
    public static LocationGuide parseLocation() {
        LocationGuide guide = new LocationGuide();
        Context context = DIDIApplication.getAppContext();
        if (context == null) {
            return guide;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean serviceOn = manager != null
                && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (!serviceOn) {
            guide.type = TYPE_SERVICE_OFF;
            guide.guideContent = context.getString(R.string.customer_address_open_location);
        } else if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            guide.type = TYPE_NO_PERMISSION;
            guide.guideContent = context.getString(R.string.allow_location_permission);
        }
        return guide;
    }
}
