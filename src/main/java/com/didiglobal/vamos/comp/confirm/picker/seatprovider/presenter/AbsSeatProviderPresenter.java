/*
 * Shared base for the driver and passenger seat presenters. onAdd reads the picker target from the
 * bundle and shows the close button instead of back. It also sets the confirm text. Back presses
 * and close taps both go through onClose, which publishes "vas_event_seat_picker_done" with false.
 * The click hooks are empty here and are overridden by subclasses.
 */
package com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.view.ISeatProviderView;
import com.quavaro.R;

public abstract class AbsSeatProviderPresenter extends IPresenter<ISeatProviderView> {
    /**
     * Holds 0 until onAdd reads a bundle, and getSourceId maps this value to a tracking source.
     */
    private int target;

    AbsSeatProviderPresenter(Context context) {
        super(context);
    }

    public void onClickNumPick(int num) {

    }

    public void onClickNext() {

    }

    public void onClose() {
        BaseEventPublisher.getPublisher().publish("vas_event_seat_picker_done", false);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        if (bundle != null) {
            // A bundle without the key yields 1.
            target = bundle.getInt("params_confirm_picker_target", 1);
            // false shows the close icon and hides the back icon in SeatProviderView.
            setTitleLeftBtn(false);
            setConfirmBtnText();
        }
    }

    public void onClickRadioView(boolean select) {

    }

    protected void setTitleLeftBtn(boolean showBack) {
        mView.setTitleLeftBtn(showBack);
    }

    protected void setConfirmBtnText() {
        mView.setConfirmBtnText(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Confirmation_myll));
    }

    @Override
    protected boolean onBackPressed(BackType type) {
        onClose();
        // Returning true consumes every back press.
        return true;
    }

    public int getSourceId() {
        // Any target other than 1 reports source 2. For example, target 3 gives 2, and a null
        // bundle leaves target at 0, which also gives 2.
        return target == 1 ? 1 : 2;
    }
}
