// Stand-in for the maker's IM SDK: the host app's bridge that IM plugins call; this host answers no command.
package com.didi.beatles.im.protocol.host;

import android.util.Log;

public final class IMHostLoader {
    /** A command that the host app carries out for an IM plugin. */
    public interface IMHost {
        boolean invoke(String command, Object... args);
    }

    private static IMHost host = (command, args) -> {
        Log.d("IMHost", "no handler for " + command);
        return false;
    };

    private IMHostLoader() {
    }

    public static IMHost getHost() {
        return host;
    }

    public static void setHost(IMHost newHost) {
        host = newHost;
    }
}
