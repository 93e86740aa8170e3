// Stand-in for the location SDK's mock-location check: a fix is mocked when Android marks it so.
package com.didichuxing.bigdata.dp.locsdk.util;

import android.content.Context;
import android.location.Location;

public class MockLocationChecker {
    public static boolean isMockLocation(Context context, Location location) {
        return Utils.isMockLocation(location);
    }
}
