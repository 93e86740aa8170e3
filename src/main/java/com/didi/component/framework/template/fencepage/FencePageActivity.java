/*
 * Hosts FencePageTemplateFragment as the only content of a full-screen activity. The fragment gets
 * the FormStore business context, and the launching intent's extras become its arguments. Back
 * press returns RESULT_OK with FormStore's fence-to-home address, the same result the fragment
 * sends when its exit animation ends.
 */
package com.didi.component.framework.template.fencepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.data.form.FormStore;
import com.didi.safetoolkit.util.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

public class FencePageActivity extends FragmentActivity {
    private FencePageTemplateFragment mFencePageTemplateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call is made before super.onCreate.
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_fence_page_activity);
        mFencePageTemplateFragment = new FencePageTemplateFragment();
        // Context and arguments are set before the fragment is added in initView, so they are in
        // place when its lifecycle starts.
        mFencePageTemplateFragment.setBusinessContext(FormStore.getInstance().getBusinessContext());
        mFencePageTemplateFragment.setArguments(getIntent().getExtras());
        StatusBarLightingCompat.setStatusBarBgLightning(this,true);
        initView();
    }

    private void initView() {
        // replace swaps out any fragment already in main_fragment_container and commits
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, mFencePageTemplateFragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never pops fragments; it always ends the
        // activity with a result.
        Intent intent = new Intent();
        intent.putExtra("fence_to_home_address", FormStore.getInstance().getFenceToHomeAddress());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
