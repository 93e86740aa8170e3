package com.quavaro.v2.model.migration;

import android.content.Context;

import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.Model;
import com.quavaro.v2.model.User;

/**
 * Utility class used to migrate user data from file storage to SQLite database
 *
 */
public class Migration {

    public static void migrateFromFileStorageToSqlite() {
        final Context context = UserApp.getContext();
        Long userId = InstallationOnFileStorage.userId(context);

        if (userId != null && userId > 0) {
            final User user = new User();
            user.setUserId(userId);
            user.setAuthenticationStatus(2);
            Model.saveUser(user);
        }
    }

}
