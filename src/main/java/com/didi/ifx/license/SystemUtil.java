/*
 * Gathers device descriptors: the Build model, release and brand, plus the value from the first
 * line of /proc/cpuinfo. Each method returns an empty string instead of null.
 */
package com.didi.ifx.license;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

class SystemUtil {
    static String getModel() {
        String ret = Build.MODEL;

        return ret == null ? "" : ret;
    }

    static String getVersionRelease() {
        String ret = Build.VERSION.RELEASE;

        return ret == null ? "" : ret;
    }

    static String getCpuInfo() {
        String cpuInfo = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String firstLine = br.readLine();
            // A limit of 2 keeps any later colons in the value. For example, "Processor : AArch64
            // rev 4" yields "AArch64 rev 4".
            String[] split = firstLine.split(":\\s+", 2);
            fr.close();
            cpuInfo = split[1];
        } catch (Exception ignore) {
            // A missing file, an empty file or a line without a colon all end here as an empty
            // string.
            return "";
        }
        return cpuInfo == null ? "" : cpuInfo;
    }

    static String getBrand() {
        String ret = Build.BRAND;

        return ret == null ? "" : ret;
    }
}
