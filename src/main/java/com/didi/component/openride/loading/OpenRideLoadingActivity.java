/*
 * Hosts the open-ride loading screen, which decides the next page. On creation it marks FormStore
 * as being in the open-ride flow, and it clears FormStore when the user backs out.
 */
package com.didi.component.openride.loading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.data.form.FormStore;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

public class OpenRideLoadingActivity extends FragmentActivity {
    public static Intent getIntent(Context context) {
        return new Intent(context, OpenRideLoadingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_open_ride_loading_activity);
        initView();
        FormStore.getInstance().setIsFromOpenRide(true);
    }

    private void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, new OpenRideLoadingFragment()).commit();
    }

    @Override
    public void onBackPressed() {
        // Clears shared form state before the default back handling finishes the activity, the
        // same cleanup the fragment's cancel path does.
        FormStore.getInstance().clear();
        super.onBackPressed();
    }
}
