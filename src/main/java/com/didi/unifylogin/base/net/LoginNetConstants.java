/*
 * Holds base passport URLs for the pre, debug, release and Russia release environments; debug and
 * release point to the same host.
 */
package com.didi.unifylogin.base.net;

class LoginNetConstants {

    static final String PRE_GLOBAL_PASSPORT_URL = "https://prepassport.example";

    static final String DEBUG_GLOBAL_PASSPORT_URL = "https://epassport.example";

    static final String RELEASE_GLOBAL_PASSPORT_URL = "https://epassport.example";

    static final String RELEASE_RUSSIA_PASSPORT_URL = "https://epassport-ru.example";
}
