// Stand-in for Play services' GoogleApiAvailability as present under its shrunk name
// (com.google.android.gms.common.b): a() the instance, a(context) whether the services are there
// (here always SUCCESS, the services being stand-ins), a(activity, status[, code, listener]) the
// error dialog for a status.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public static b_2 a() {
        return INSTANCE;
    }

    public int a(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static Dialog a(Activity activity, int status) {
        return a(activity, status, 0, null);
    }

    public static Dialog a(Activity activity, int status, int requestCode, DialogInterface.OnCancelListener listener) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + status + ").")
                .setOnCancelListener(listener)
                .create();
    }
}
