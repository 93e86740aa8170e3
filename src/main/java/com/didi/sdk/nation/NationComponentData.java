package com.didi.sdk.nation;

import com.didi.sdk.map.LocationPerformer;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.misconfig.model.CountryInfo;
import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.Locale;

/**
 * Where the app runs and for whom: the country and city of the current configuration, the
 * device locale, the last position and the signed-in user.
 */
public class NationComponentData {

    /** Coordinates in this app are WGS-84. */

    private final NationTypeUtil.LoginInfo loginInfo = new NationTypeUtil.LoginInfo();

    /** ISO code of the configured country, else of the device locale ("US" when none). */
    public String getLocCountry() {
        CountryInfo info = ConfProxy.getInstance().getCountryInfo();
        if (info != null && info.getCountryIsoCode() != null && !info.getCountryIsoCode().isEmpty()) {
            return info.getCountryIsoCode();
        }
        String country = Locale.getDefault().getCountry();
        return country == null || country.isEmpty() ? "US" : country;
    }

    public int getLocCountryId() {
        CountryInfo info = ConfProxy.getInstance().getCountryInfo();
        return info == null ? 0 : info.getCountryId();
    }

    public String getGLang() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The language the app shows, e.g. "es-MX". */
    public String getLocaleCode() {
        return LocaleCodeHolder.getInstance().getCurrentLang();
    }

    public int getCityId() {
        CountryInfo info = ConfProxy.getInstance().getCountryInfo();
        return info == null ? 0 : info.getCityId();
    }

    /** Minutes from UTC of the configured city; the device's offset when none is configured. */
    public int getTimeZoneUtcOffset() {
        CountryInfo info = ConfProxy.getInstance().getCountryInfo();
        if (info != null) {
            return info.getUtcOffSet();
        }
        return java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public DIDILocation getDidiLocation() {
        return LocationPerformer.getInstance().getLastLocation();
    }

    /** The coordinate system that positions are sent in, as the POI requests name it. */
    public String getCoordinateType() {
        return "wgs84";
    }

    public String getMapTypeString() {
        return "gmap";
    }

    /** Terminal id of the passenger app. */
    public String getTerminal_id() {
        return "1";
    }

    /** The brand name shown to users. */
    public String getBrand() {
        return "Quavaro";
    }

    public NationTypeUtil.LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
