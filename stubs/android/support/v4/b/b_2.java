// The support library's ContextCompat as present under its shrunk name (android.support.v4.b.b):
// hands on to the real android.support.v4.content.ContextCompat.
package android.support.v4.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public final class b_2 {
    private b_2() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
