package com.didi.sdk.nation;

import com.didi.unifylogin.api.OneLoginFacade;

/**
 * Where the app runs and for whom: country, city, language and login, read from the app's
 * configuration, the device locale and the sign-in service.
 */
public class NationTypeUtil {

    private static final NationComponentData DATA = new NationComponentData();

    public static NationComponentData getNationComponentData() {
        return DATA;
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
