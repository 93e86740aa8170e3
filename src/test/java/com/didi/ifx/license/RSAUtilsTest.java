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

}
