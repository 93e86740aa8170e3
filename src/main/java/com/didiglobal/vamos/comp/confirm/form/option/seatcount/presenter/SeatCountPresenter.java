/*
 * Draws the seat-count option's title and note from FormStore, choosing the title string by the
 * role passed in ComponentParams.
 */
package com.didiglobal.vamos.comp.confirm.form.option.seatcount.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.quavaro.R;

public class SeatCountPresenter extends AbsSeatCountPresenter {

    private int rloeId;
    public SeatCountPresenter(ComponentParams componentParams) {
        super(componentParams);
        // Copied once at construction, so later changes to componentParams.role are not seen.
        rloeId = componentParams.role;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        refreshView();
    }

    @Override
    protected void refreshView() {
        // Role 1 picks the first string resource and any other role picks the second. Both are
        // formatted with the seat count as their single argument.
        int title = rloeId == 1 ? R.string.Global_Rider_Oasis_before_boarding0112_driver_1_GlobalRider_seating_quantity_fnqI :
                R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider__tlAc;
        // The count is turned into a String before formatting; for example, a seat count of 3 is
        // passed as "3".
        mView.setTitle(TextUtil.getString(title, new Object[]{String.valueOf(FormStore.getInstance().getSeatCount())}));
        // The note is set only when the provider model and its message exist; otherwise it keeps
        // its previous text. When set, it shows num_control_friend if the form has a friend and is
        // cleared with null if not.
        if (FormStore.getInstance().getDrvProviderModel() != null && FormStore.getInstance().getDrvProviderModel().message != null) {
            mView.setNote(
                    FormStore.getInstance().isHaveFriend() ? FormStore.getInstance().getDrvProviderModel().message.num_control_friend : null
            );
        }
    }
}
