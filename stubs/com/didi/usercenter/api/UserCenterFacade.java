// Stand-in for the maker's user-center SDK: nobody is signed in, so there is no user profile.
package com.didi.usercenter.api;

import android.content.Context;

import com.didi.usercenter.entity.UserInfo;

public final class UserCenterFacade {
    private static final UserCenterFacade INSTANCE = new UserCenterFacade();

    private UserCenterFacade() {
    }

    public static UserCenterFacade getIns() {
        return INSTANCE;
    }

    /** The cached profile of the signed-in user; null, as nobody is signed in. */
    public UserInfo getUserInfo(Context context) {
        return null;
    }

    /** Fetches the profile for the token; without a user-center server the callback gets a failure. */
    public void fetchUserInfo(Context context, String token, String lang, UserInfoCallback callback) {
        if (callback != null) {
            callback.onFail("No user-center server");
        }
    }

    public interface UserInfoCallback {
        void onSuccess(UserInfo userInfo);

        void onFail(String message);
    }
}
