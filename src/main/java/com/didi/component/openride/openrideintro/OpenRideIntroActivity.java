/*
 * Shows the open-ride intro screen full screen and hosts a single OpenRideIntroFragment. getIntent
 * puts the page id and source page into the launch intent, and initView passes both on to the
 * fragment. getIntent also writes the source page into a static field, which onBackPressed reads
 * later. That check therefore reflects the most recent getIntent call, not necessarily this
 * instance's extras.
 */
package com.didi.component.openride.openrideintro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.data.form.FormStore;
import com.didi.safetoolkit.util.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

public class OpenRideIntroActivity extends FragmentActivity {

    /**
     * Static, so it is shared by every instance and set only by getIntent; it stays 0 until
     * getIntent runs.
     */
    private static int source;

    public static Intent getIntent(Context context, int pageId, int sourcePage){
        source=sourcePage;
        Intent intent=new Intent(context,OpenRideIntroActivity.class);
        intent.putExtra(OpenRideIntroFragment.PAGE_ID_KEY,pageId);
        intent.putExtra(OpenRideIntroFragment.SOURCE_PAGE,sourcePage);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_open_ride_intro_activity);
        StatusBarLightingCompat.setStatusBarBgLightning(this,true);
        initView();
    }

    private void initView() {
        // When an extra is missing, the fragment receives -1 for it.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container,OpenRideIntroFragment.newInstance(getIntent().getIntExtra(OpenRideIntroFragment.PAGE_ID_KEY,-1),getIntent().getIntExtra(OpenRideIntroFragment.SOURCE_PAGE,-1))).commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, whether from back or from the fragment's buttons, so the screen
        // always slides out toward the bottom.
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // Source 1 clears the shared FormStore on system back, the same rule the fragment's close
        // button applies.
        if (source == 1) {
            FormStore.getInstance().clear();
        }
        super.onBackPressed();
    }
}
