// Stand-in for the maker's foreground-service library: starts and stops the app's trip foreground service.
package com.didi.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ForegroundLauncher {

    private ForegroundLauncher() {
    }

    public static void startForeground(Context context, int smallIconId, String text, Bundle bundle, int productId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ForegroundService.class);
        intent.putExtra(ForegroundService.EXTRA_ICON, smallIconId);
        intent.putExtra(ForegroundService.EXTRA_TEXT, text);
        intent.putExtra(ForegroundService.EXTRA_PRODUCT, productId);
        intent.putExtra(ForegroundService.EXTRA_BUNDLE, bundle);
        context.startService(intent);
    }

    public static void stopForeground(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, ForegroundService.class));
        }
    }
}
