/*
 * A bottom sheet dialog that inflates a fixed layout, hosts a given child fragment in its child
 * container, and announces its dismissal on the event bus.
 */
package com.didi.component.framework.template.bottom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.component.core.event.BaseEventPublisher;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavaro.R;

public class GlobalBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private Fragment fragment;

    /**
     * This constructor leaves fragment null, so a dialog built through it adds no child; only one
     * already restored into the container is shown.
     */
    public GlobalBottomSheetDialogFragment() {
    }

    public GlobalBottomSheetDialogFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_fragment_bottom_sheet_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup stops a second copy from being added when the view is recreated and the child
        // fragment manager has already restored one. commitAllowingStateLoss lets the add proceed
        // even after state has been saved.
        if (fragment != null && getChildFragmentManager().findFragmentById(R.id.child) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.child, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The event is published before the superclass handles the dismissal, so listeners hear of
        // every dismiss however it was triggered.
        BaseEventPublisher.getPublisher().publish("event_bottom_sheet_hide");
        super.onDismiss(dialog);
    }
}
