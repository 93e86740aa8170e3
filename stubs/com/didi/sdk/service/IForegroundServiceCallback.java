// Stand-in for the maker's foreground-service library: what a business does while the app's foreground service runs for its product.
package com.didi.sdk.service;

import android.os.Bundle;

public interface IForegroundServiceCallback {

    void onServiceStartCommand(int productId, Bundle bundle);

    void onServiceDestroy(int productId);
}
