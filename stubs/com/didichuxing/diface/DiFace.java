// Stand-in for the maker's face-verification SDK (diface). There is no camera check here: every check ends at once as not passed ("unavailable").
package com.didichuxing.diface;

public final class DiFace {
    public interface IDiFaceCallback {
        void onResult(DiFaceResult result);
    }

    private DiFace() {
    }

    public static void startFaceRecognition(DiFaceParam param, IDiFaceCallback callback) {
        if (callback != null) {
            callback.onResult(new DiFaceResult(DiFaceResult.CODE_UNAVAILABLE, "face check unavailable"));
        }
    }
}
