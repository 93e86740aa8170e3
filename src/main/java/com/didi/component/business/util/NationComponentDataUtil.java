package com.didi.component.business.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.didi.sdk.nation.NationTypeUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;

/**
 * The ride components' view of the app shell's nation data: signed-in user, located country and
 * city, language, map kind and last location. What the oasis layer also has is taken from its
 * {@link OasNationComponentDataUtil}.
 */
public final class NationComponentDataUtil {

    private NationComponentDataUtil() {
    }

    public static NationTypeUtil.LoginInfo getLoginInfo() {
        return NationTypeUtil.getNationComponentData().getLoginInfo();
    }

    public static boolean isLoginNow() {
        return OasNationComponentDataUtil.isLoginNow();
    }

    public static String getUid() {
        return OasNationComponentDataUtil.getUid();
    }

    public static String getToken() {
        return OasNationComponentDataUtil.getToken();
    }

    public static String getLocCountry() {
        return OasNationComponentDataUtil.getLocCountry();
    }

    public static String getLocCityId() {
        return OasNationComponentDataUtil.getLocCityId();
    }

    public static String getCurrentLan() {
        return OasNationComponentDataUtil.getCurrentLan();
    }

    public static String getMapTypeString() {
        return NationTypeUtil.getNationComponentData().getMapTypeString();
    }

    /** The last position the location service gave; null before the first one. */
    public static DIDILocation getLastKnownLocation() {
        return NationTypeUtil.getNationComponentData().getDidiLocation();
    }

    /** The passenger's trip PIN, the last four digits of the signed-in phone; "" when unknown. */
    public static String getUserPin(Context context) {
        String phone = getLoginInfo().getPhone();
        return phone == null || phone.length() < 4 ? "" : phone.substring(phone.length() - 4);
    }

    /** The long-lived push connection is up; without a push channel the app polls instead. */
    public static boolean isPushConnected() {
        return false;
    }

    public static void goToLoginPageForResult(Fragment host, int requestCode) {
        OasNationComponentDataUtil.goToLoginPageForResult(host, requestCode);
    }

    public static void addLoginOutlistener(LoginListeners.LoginOutListener listener) {
        OasNationComponentDataUtil.addLoginOutlistener(listener);
    }

    public static void removeLoginOutlistener(LoginListeners.LoginOutListener listener) {
        OneLoginFacade.getFunction().removeLoginOutListener(listener);
    }
}
