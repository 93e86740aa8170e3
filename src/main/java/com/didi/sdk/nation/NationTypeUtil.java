package com.didi.sdk.nation;

import com.didi.sdk.misconfig.v2.ConfProxy;
import com.didi.unifylogin.api.OneLoginFacade;

import java.util.Locale;

/**
 * Where the app runs and for whom: country, city, language and login, read from the app's
 * configuration, the device locale and the sign-in service.
 */
public class NationTypeUtil {

    private static final NationComponentData DATA = new NationComponentData();

    public static NationComponentData getNationComponentData() {
        return DATA;
    }

    public static class NationComponentData {

        private final LoginInfo loginInfo = new LoginInfo();

        public String getLocCountry() {
            String country = Locale.getDefault().getCountry();
            return country == null || country.isEmpty() ? "US" : country;
        }

        public String getGLang() {
            return Locale.getDefault().toLanguageTag();
        }

        public int getCityId() {
            return ConfProxy.getInstance().getCountryInfo() == null ? 0 : ConfProxy.getInstance().getCountryInfo().getCityId();
        }

        public LoginInfo getLoginInfo() {
            return loginInfo;
        }
    }

    public static class LoginInfo {

        public boolean isLoginNow() {
            return OneLoginFacade.getFunction().isLoginNow();
        }

        public String getToken() {
            return OneLoginFacade.getFunction().getToken();
        }

        public String getPhone() {
            return OneLoginFacade.getFunction().getPhone();
        }

        public String getUid() {
            return OneLoginFacade.getFunction().getUid();
        }
    }
}
