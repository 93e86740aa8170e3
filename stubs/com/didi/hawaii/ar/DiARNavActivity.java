// Stand-in for the maker's AR navigation screen (hawaii AR, a native engine host): a plain screen saying AR navigation runs; the caller's subscriber closes it when the caller reports exit (status 1).
package com.didi.hawaii.ar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DiARNavActivity extends Activity {

    public static final int STATUS_EXIT = 1;

    private static WeakReference<DiARNavActivity> sRunning = new WeakReference<>(null);

    /** Lets the caller tell the AR screen what happened to the order. */
    public interface NotifyStatusSubscriber {
        void onStatusChange(int status);
    }

    public static NotifyStatusSubscriber startARNavActivity(Context context) {
        Intent intent = new Intent(context, DiARNavActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return new NotifyStatusSubscriber() {
            @Override
            public void onStatusChange(int status) {
                DiARNavActivity running = sRunning.get();
                if (status == STATUS_EXIT && running != null) {
                    running.finish();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sRunning = new WeakReference<>(this);
        TextView text = new TextView(this);
        text.setText("AR navigation");
        setContentView(text);
    }
}
