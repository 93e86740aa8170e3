/*
 * Runs the confirm picker flow as a sequence of ConfirmPickerFragment pages with no back stack.
 * onCreate reads target and role from the intent and shows the first picker. One listener,
 * subscribed for both done events while the activity lives, then advances from the time picker to
 * the seat picker or finishes. A false result or the back key finishes with RESULT_CANCELED, while
 * seat done, or time done outside target 1, finishes with RESULT_OK.
 */
package com.didiglobal.vamos.comp.confirm.picker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.safetoolkit.util.statuslightning.StatusBarLightingCompat;
import com.didi.sdk.apm.SystemUtils;
import com.quavaro.R;

public class VasConfirmPickerActivity extends FragmentActivity {

    private int role;
    private int target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtils.hookOnlyFullscreenOpaque(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vas_confirm_picker_layout);
        StatusBarLightingCompat.setStatusBarBgLightning(this, true);
        initView();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing after destroy keeps the publisher from calling back into a finished
        // activity.
        unRegisterListener();
    }

    private BaseEventPublisher.OnEventListener<Boolean> mPickerCallbackListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean result) {
            // A false result cancels the flow whatever the key; a true result for any other key
            // does nothing.
            if (result) {
                if (key == "vas_event_time_picker_done") {
                    onTimeDone();
                } else if (key == "vas_event_seat_picker_done") {
                    onSeatDone();
                }
            } else {
                goBack();
            }
        }
    };


    private void registerListener() {
        BaseEventPublisher.getPublisher().subscribe("vas_event_time_picker_done", mPickerCallbackListener);
        BaseEventPublisher.getPublisher().subscribe("vas_event_seat_picker_done", mPickerCallbackListener);
    }

    public void unRegisterListener() {
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_time_picker_done", mPickerCallbackListener);
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_seat_picker_done", mPickerCallbackListener);
    }

    private void initView() {
        target = getIntent().getIntExtra("params_confirm_picker_target", 1);
        role = getIntent().getIntExtra("params_confirm_picker_role", 0);
        // Role -1 shows no picker at all, leaving the container empty.
        if (role == -1) {
            return;
        }

        // 1: time picker followed by seat picker; 11, 12: time picker only; 3: seat picker only
        Bundle bundle = null;
        switch (target) {
            case 1:
            case 11:
            case 12:
                bundle = new Bundle();
                bundle.putString("params_confirm_picker_component_type", getTimePickerType());
                // Copied after the type, so an intent extra with the same key overrides the chosen
                // type.
                bundle.putAll(getIntent().getExtras());
                break;
            case 3:
                bundle = new Bundle();
                bundle.putString("params_confirm_picker_component_type", getSeatPickerType());
                bundle.putAll(getIntent().getExtras());
                break;
        }
        // A fragment already in the container, such as one restored after recreation, is kept
        // instead of being replaced. Any target outside the listed cases leaves bundle null and
        // shows nothing.
        if (bundle != null && getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) == null) {
            forward(ConfirmPickerFragment.class, bundle, false);
        }
    }

    private String getTimePickerType() {
        if (role == 0) {
            return "vas_time_provider_pax";
        }
        if (role == 1) {
            return "vas_time_provider_drv";
        }
        // Roles other than 0 and 1 yield null, which the fragment reads as its passenger time
        // picker default.
        return null;
    }

    private void onTimeDone() {
        // Target 1 replaces the time picker with the seat picker, sliding it in; targets 11 and 12
        // finish here.
        if (target == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("params_confirm_picker_component_type", getSeatPickerType());
            bundle.putAll(getIntent().getExtras());
            forward(ConfirmPickerFragment.class, bundle, true);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void onSeatDone() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always cancels the whole flow, even from the seat picker, since replaced pages are
        // not on a back stack.
        goBack();
    }

    private void goBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void forward(Class<? extends Fragment> cls, Bundle bundle,boolean showAnim) {
        try {
            Fragment vasConfirmPickerFragment = cls.newInstance();
            if (bundle != null) {
                vasConfirmPickerFragment.setArguments(bundle);
            }
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (showAnim) {
                // Enter uses slide_in and pop exit uses slide_out; the exit and pop enter slots
                // get no animation.
                beginTransaction.setCustomAnimations(R.anim.slide_in, 0, 0, R.anim.slide_out);
            }
            beginTransaction.replace(R.id.main_fragment_container, vasConfirmPickerFragment, vasConfirmPickerFragment.getClass().getSimpleName());
            beginTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.vas_confim_view_stay, R.anim.vas_confim_view_fadeout);
    }

    private String getSeatPickerType() {
        return "vas_seat_provider";
    }
}
