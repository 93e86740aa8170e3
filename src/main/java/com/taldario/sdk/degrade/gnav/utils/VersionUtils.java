/*
 * Compares dotted numeric version strings segment by segment and returns only the sign of the
 * result.
 */
package com.taldario.sdk.degrade.gnav.utils;

public class VersionUtils {

    /**
     * 版本号比较
     *
     * @return 0代表相等，1代表左边大，-1代表右边大
     */
    public static int compareVersion(String leftVer, String rightVer) {
        if (leftVer.equals(rightVer)) {
            return 0;
        }
        try {
            String[] version1Array = leftVer.split("\\.");
            String[] version2Array = rightVer.split("\\.");
            // Only the segments both versions share are compared, and the first nonzero difference
            // decides.
            int length = Math.min(version1Array.length, version2Array.length);
            int diff = 0;
            int pos = 0;
            while (pos < length) {
                diff = Integer.parseInt(version1Array[pos]) - Integer.parseInt(version2Array[pos]);
                if (diff != 0) {
                    break;
                }
                pos++;
            }
            // Extra trailing segments count only if nonzero, so 1.2.0 equals 1.2 but 1.2.1 is
            // greater.
            if (diff == 0) {
                for (int j = pos; j < version1Array.length; j++) {
                    if (Integer.parseInt(version1Array[j]) > 0) {
                        return 1;
                    }
                }
                for (int j = pos; j < version2Array.length; j++) {
                    if (Integer.parseInt(version2Array[j]) > 0) {
                        return -1;
                    }
                }
                return 0;
            } else {
                // Segments compare as numbers, not text: 3.10 vs 3.9 gives diff 1, so the method
                // returns 1.
                return diff > 0 ? 1 : -1;
            }
        } catch (Exception e) {
            // A non-numeric segment makes parseInt throw, and the versions are then reported
            // equal, e.g. 1.a vs 1.b gives 0.
            e.printStackTrace();
            return 0;
        }
    }
}
