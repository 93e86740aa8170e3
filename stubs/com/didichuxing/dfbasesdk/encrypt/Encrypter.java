// Stand-in for the maker's base SDK encrypter: the text is encrypted with a fresh AES key, and that
// key with the given RSA public key (Base64 X.509, PEM lines allowed); both come back Base64.
package com.didichuxing.dfbasesdk.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class Encrypter {
    private Encrypter() {
    }

    public static class Input {
        public String plainText;
        public String rsaPublic;
    }

    public static class Output {
        public String cipherText;
        public String cipherSecret;
    }

    public static Output encrypt(Input input) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(128);
        SecretKey secret = generator.generateKey();
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, secret);
        byte[] body = aes.doFinal(input.plainText.getBytes(StandardCharsets.UTF_8));

        String pem = input.rsaPublic.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        byte[] wrapped = rsa.doFinal(secret.getEncoded());

        Output output = new Output();
        output.cipherText = Base64.encodeToString(body, Base64.NO_WRAP);
        output.cipherSecret = Base64.encodeToString(wrapped, Base64.NO_WRAP);
        return output;
    }
}
