// Stand-in for the fusion engine's native library (road-network query and the learned quality,
// observation and transition models): it cannot be had, so the models are not loaded, no road
// link is found, and every prediction throws as the native call does when the library is absent,
// which the callers catch and fall back from.
package com.didi.flp;

import com.didi.flp.data_structure.LinkBrief;

public final class JniUtils {

    private JniUtils() {
    }

    private static UnsatisfiedLinkError absent() {
        return new UnsatisfiedLinkError("flp native library is not available");
    }

    public static boolean initModel(String path) {
        return false;
    }

    public static boolean initObsModel(String path) {
        return false;
    }

    public static void freeModel() {
    }

    /** No road network is on the device: no link is found. */
    public static LinkBrief[] queryLinkByRec(int minX, int minY, int maxX, int maxY) {
        return new LinkBrief[0];
    }

    public static float predictObs(float[] features) {
        throw absent();
    }

    public static float predictQuality(float[] features) {
        throw absent();
    }

    public static int[][] calcTransProbability(LinkBrief[] links, long[] currentTimeStatics, long[] prevTimeStatics) {
        throw absent();
    }
}
