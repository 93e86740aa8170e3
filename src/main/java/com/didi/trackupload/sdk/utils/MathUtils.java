/*
 * Static helper that computes the greatest common divisor of two ints.
 */
package com.didi.trackupload.sdk.utils;

public class MathUtils {

    /**
     * 最大公约数算法
     *
     * @param a
     * @param b
     * @return
     */
    public static int gcd(int a, int b) {

        if (a <= 0 || b <= 0) {
            return 0;
        }

        // Example gcd(12,18): a becomes 12, b becomes 6, then a becomes 0, so it returns 6.
        // Non-positive input returns 0 above.
        while(true) {
            if ((a %= b) == 0)
                return b;
            if ((b %= a) == 0)
                return a;
        }
    }
}
