// Stand-in for the maker's licence SDK (ifx): Base64 decoding of keys and signatures (line breaks allowed); the signature check itself stays the SDK's own.
package com.didi.ifx.license;

import java.util.Base64;

final class Common {
    private Common() {
    }

    static byte[] decode(byte[] base64) {
        return Base64.getMimeDecoder().decode(base64);
    }
}
