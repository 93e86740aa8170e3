/*
 * A template page, id 2006, that shows its content in a bottom sheet dialog. onCreate builds the
 * dialog around an empty BlankFragment, initComponents shows it, and hideBottomSheet dismisses it.
 */
package com.didi.component.framework.template.bottom;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.didi.component.framework.template.common.CommonTemplateFragment;

public class BottomSheetTemplateFragment extends CommonTemplateFragment {
    private static final String BOTTOM_SHEET_DIALOG_KEY = "bottom_sheet_dialog_key";

    @Override
    protected int currentPageId() {
        return 2006;
    }

    private GlobalBottomSheetDialogFragment bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so the dialog exists before initComponents calls showBottomSheet and before
        // any hideBottomSheet call.
        bottom = new GlobalBottomSheetDialogFragment(new BlankFragment());
    }

    @Override
    protected void initComponents(RelativeLayout componentContainer) {
        showBottomSheet();
    }

    @Override
    public void showBottomSheet() {
        bottom.show(getChildFragmentManager(), BOTTOM_SHEET_DIALOG_KEY);
    }

    @Override
    public void hideBottomSheet() {
        bottom.dismiss();
    }
}
