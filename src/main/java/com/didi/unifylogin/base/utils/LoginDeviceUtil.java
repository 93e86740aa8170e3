/*
 * Builds a device identifier by appending a hex MD5 of the last-modified time of
 * /system/build.prop to SystemUtil.getIMEI(). The digest is computed once and cached in a volatile
 * static, so later calls return the same suffix without reading the file again.
 */
package com.didi.unifylogin.base.utils;

import com.didi.sdk.util.SystemUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginDeviceUtil {

    private static volatile String sMD5;

    public static String getIMEI() {
        return SystemUtil.getIMEI() + getLastModifiedMD5Str();
    }

    private static final String getLastModifiedMD5Str() {
        if (sMD5 != null) {
            return sMD5;
        }

        try {
            final File file = new File("/system/build.prop");
            // A missing or unreadable file gives lastModified 0, so the hashed text is then "0".
            char[] md5 = md5(Long.valueOf(file.lastModified()).toString());
            // A null digest or any exception caches an empty string, so getIMEI then returns the
            // plain IMEI and never retries.
            sMD5 = (md5 == null) ? "" : new String(md5);
        } catch (Exception e) {
            sMD5 = "";
        }
        return sMD5;
    }

    // 计算一个字符串的md5 hash
    private static final char[] md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes());
            byte[] bytes = digest.digest();
            // Two hex characters per byte, so 16 MD5 bytes yield 32 uppercase characters; e.g.
            // byte 0x0A gives "0A" and byte 0xF3 gives "F3".
            char[] chars = new char[bytes.length << 1];
            int hbit, lbit, hvalue;
            for (int i = 0, j = 0; j < chars.length; ++i, j += 2) {
                hbit = (bytes[i] >> 4) & 0x0f;
                lbit = bytes[i] & 0x0f;
                hvalue = bytes[i] & 0xff;
                if (hvalue < 0x10) {
                    chars[j] = '0';
                    chars[j + 1] = getHexchar(hvalue);
                } else {
                    chars[j] = getHexchar(hbit);
                    chars[j + 1] = getHexchar(lbit);
                }
            }

            return chars;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static final char getHexchar(int hex) {
        if (hex < 0xa) {
            return (char) ('0' + hex);
        }
        return (char) ('A' + hex - 0xa);
    }
}
