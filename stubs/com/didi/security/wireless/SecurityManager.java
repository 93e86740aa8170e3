// Stand-in for the maker's wireless security SDK: a command pushed by the security server asks the
// SDK to report the device's state; there is no security server here, so the command is logged
// and kept (the last one) instead of answered.
package com.didi.security.wireless;

import android.util.Log;

public final class SecurityManager {
    private static volatile String sLastCommand;

    private SecurityManager() {
    }

    public static void reportByCmd(String cmd) {
        sLastCommand = cmd;
        Log.i("WSG", "report requested by command: " + cmd);
    }

    public static String getLastCommand() {
        return sLastCommand;
    }
}
