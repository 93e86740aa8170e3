/*
 * Hosts the driver confirmation screen: a full-window activity whose layout receives a
 * DriverMatchFragment, which sets this activity's result and finishes it.
 */
package com.didi.component.openride.drivermatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.safetoolkit.util.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

public class DriverMatchActivity extends FragmentActivity {
    /**
     * Builds an explicit intent with no extras, because the fragment reads its data from FormStore
     * and not from the intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, DriverMatchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_driver_match_activity);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true);
        initView();
    }

    private void initView() {
        // Uses replace rather than add, so after re-creation a new fragment takes the container's
        // place.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, new DriverMatchFragment()).commit();
    }
}
