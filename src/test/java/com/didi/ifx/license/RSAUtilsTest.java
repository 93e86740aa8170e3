package com.didi.ifx.license;

import static org.junit.Assert.assertThrows;

import java.security.spec.InvalidKeySpecException;
import org.junit.Test;

public class RSAUtilsTest {

    // A key that is not an X.509 RSA public key is refused (thrown), never taken as valid.
    @Test
    public void refusesMalformedKey() {
        assertThrows(InvalidKeySpecException.class,
                () -> RSAUtils.verify("licence".getBytes(), "AAAAAAAA", "AAAA"));
    }

    // Markers followed by "\r\n" are not stripped; their letters decode into the key and spoil it.
    @Test
    public void refusesKeyWithCrLfMarkers() {
        assertThrows(InvalidKeySpecException.class, () -> RSAUtils.verify("licence".getBytes(),
                "-----BEGIN PUBLIC KEY-----\r\nAAAAAAAA\r\n-----END PUBLIC KEY-----\r\n", "AAAA"));
    }
}
