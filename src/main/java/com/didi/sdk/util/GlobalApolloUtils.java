package com.didi.sdk.util;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Toggles the shell reads in several places.
 */
public class GlobalApolloUtils {

    /** Whether the language page may be opened from the sidebar. */
    public static boolean openLangueToggle() {
        return Apollo.getToggle("global_passenger_language_switch").allow();
    }

    /** Whether simplified Chinese is offered among the languages. */
    public static boolean getGlobalPassengerZhCnSwitch() {
        return Apollo.getToggle("global_passenger_zh_cn_switch").allow();
    }
}
