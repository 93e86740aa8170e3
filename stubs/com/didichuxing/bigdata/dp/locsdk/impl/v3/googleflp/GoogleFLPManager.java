// Stand-in for Google Play services' fused location provider as the v3 DiDi strategy names it (a
// host): no Play services here, so no fused fix arrives.
package com.didichuxing.bigdata.dp.locsdk.impl.v3.googleflp;

import android.content.Context;

public class GoogleFLPManager extends NewGoogleFLPManager {
    public GoogleFLPManager(Context context) {
        super(context);
    }
}
