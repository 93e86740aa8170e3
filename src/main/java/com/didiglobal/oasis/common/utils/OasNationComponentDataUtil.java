/*
 * Static facade that gives the oasis layer the shell's sign-in state, user phone data, city,
 * language and login navigation. Most getters read NationTypeUtil.getNationComponentData() again
 * on each call, so they follow the current sign-in instead of a cached copy. The phone country
 * code comes from the user-centre profile instead. OasLoginInfo keeps no fields and forwards to
 * the static methods, so the one shared LOGIN_INFO instance never goes stale.
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.DIDIApplication;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.usercenter.api.UserCenterFacade;
import com.didi.usercenter.entity.UserInfo;


/**
 * The oasis layer's view of the app shell's nation data: signed-in user, city, language and map.
 */
public class OasNationComponentDataUtil {

    /** Sign-in data of the current user. */
    public static class OasLoginInfo {
        /**
         * Each getter delegates to the static method of the same name, so this object holds no
         * data and needs no refresh after sign-in or sign-out.
         */
        public String getUid() {
            return OasNationComponentDataUtil.getUid();
        }

        public String getToken() {
            return OasNationComponentDataUtil.getToken();
        }

        public String getPhone() {
            return OasNationComponentDataUtil.getPhone();
        }

        public String getPhoneCountryCode() {
            return OasNationComponentDataUtil.getPhoneCountryCode();
        }
    }

    /**
     * One shared instance is enough because the class keeps no state.
     */
    private static final OasLoginInfo LOGIN_INFO = new OasLoginInfo();

    public static OasLoginInfo getLoginInfo() {
        return LOGIN_INFO;
    }

    public static boolean isLoginNow() {
        return NationTypeUtil.getNationComponentData().getLoginInfo().isLoginNow();
    }

    public static String getUid() {
        return NationTypeUtil.getNationComponentData().getLoginInfo().getUid();
    }

    public static String getToken() {
        return NationTypeUtil.getNationComponentData().getLoginInfo().getToken();
    }

    public static String getPhone() {
        return NationTypeUtil.getNationComponentData().getLoginInfo().getPhone();
    }

    /** The phone country code of the signed-in user ("+55"), "" when unknown. */
    public static String getPhoneCountryCode() {
        // The profile is read from the user centre, not the nation data; a null profile and an
        // empty code both fall through to "".
        UserInfo info = UserCenterFacade.getIns().getUserInfo(DIDIApplication.getAppContext());
        if (info != null && !TextUtils.isEmpty(info.getCountry_code())) {
            return info.getCountry_code();
        }
        return "";
    }

    public static String getUserFirstName() {
        return "";
    }

    public static String getUserAvatarUrl(Context context) {
        return "";
    }

    public static String getLocCountry() {
        return NationTypeUtil.getNationComponentData().getLocCountry();
    }

    public static String getLocCityId() {
        // The nation data holds the city id as a number, and it is returned as text here, so an id
        // of 1 becomes "1".
        return String.valueOf(NationTypeUtil.getNationComponentData().getCityId());
    }

    public static String getCurrentLan() {
        return NationTypeUtil.getNationComponentData().getGLang();
    }

    /** The map kind the app renders with. */
    public static String getMapTypeString() {
        return "gmap";
    }

    public static void showLogin() {
        OneLoginFacade.getAction().go2Login(DIDIApplication.getAppContext());
    }

    public static void goToLoginPageForResult(Fragment host, int requestCode) {
        // Falls back to the application context when the fragment is null or detached
        // (getContext() is null), so the login page still opens.
        Context context = host != null && host.getContext() != null ? host.getContext() : DIDIApplication.getAppContext();
        OneLoginFacade.getAction().go2Login(context);
    }

    public static void addLoginlistener(LoginListeners.LoginListener listener) {
        OneLoginFacade.getFunction().addLoginListener(listener);
    }

    public static void addLoginOutlistener(LoginListeners.LoginOutListener listener) {
        OneLoginFacade.getFunction().addLoginOutListener(listener);
    }
}
