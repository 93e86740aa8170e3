/*
 * Gives the address module the current uid, token and phone number, reading each from the
 * OneLoginFacade store on every call so it reflects the present login.
 */
package com.didi.sdk.sidebar.templet;

import com.didi.unifylogin.api.OneLoginFacade;
import com.sdk.poibase.AddressGetUserInfoCallback;

import java.io.Serializable;

public class UserInfoCallback implements AddressGetUserInfoCallback, Serializable {
    @Override
    public String getUid() {
        return OneLoginFacade.getStore().getUid();
    }

    @Override
    public String getToken() {
        return OneLoginFacade.getStore().getToken();
    }

    @Override
    public String getPhoneNumber() {
        return OneLoginFacade.getStore().getPhone();
    }
}
