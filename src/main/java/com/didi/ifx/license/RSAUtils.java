/*
 * Checks an SHA256withRSA signature over raw data against a PEM-style public key. Both the key
 * text and the signature text pass through Common.decode before use.
 */
package com.didi.ifx.license;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

class RSAUtils {

  static boolean verify(byte[] data, String pubKey, String sign) {
    try {
      // Header and footer are stripped only when each is followed by a newline.
      pubKey = pubKey.replace("-----BEGIN PUBLIC KEY-----\n", "");
      pubKey = pubKey.replace("-----END PUBLIC KEY-----\n", "");
      byte[] key_byte = pubKey.getBytes();

      key_byte = Common.decode(key_byte);
      // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure.
      X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(key_byte);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initVerify(publicKey);
      signature.update(data);

      byte[] sign_byte = sign.getBytes();

      sign_byte = Common.decode(sign_byte);
      // A mismatched signature returns false. Malformed keys or encodings throw, and sneakyThrow
      // passes them on unchanged.
      return signature.verify(sign_byte);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure the cast is never checked. The return type lets callers write "throw
    // sneakyThrow(e)".
    throw (T) thrown;
  }
}
