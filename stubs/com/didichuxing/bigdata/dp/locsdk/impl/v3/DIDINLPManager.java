// The location SDK's DiDi network-location manager as the v3 strategies name it: the same manager
// as the v1 strategies'.
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

class DIDINLPManager extends com.didichuxing.bigdata.dp.locsdk.impl.v1.DIDINLPManager {
    DIDINLPManager(Context context) {
        super(context);
    }
}
