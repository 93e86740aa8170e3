/*
 * Drives a pay-entrance view from the TestPE data. Setup puts the view into NormalPay mode. Item
 * clicks are logged, and a pay click also publishes an event asking for a popup that wraps
 * "payment". update shows one TestPE state per call, in order. Because curState is static, every
 * instance shares the cycle position and it carries over from one instance to the next.
 */
package com.didi.component.payentrance.presenter.impl;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.common.base.ComponentWrap;
import com.didi.component.core.ComponentParams;
import com.didi.component.payentrance.TestPE;
import com.didi.component.payentrance.model.JumpableItem;
import com.didi.component.payentrance.presenter.AbsUnifiedPayEntrancePresenter;
import com.didi.component.payentrance.view.Mode;
import com.didi.sdk.apm.SystemUtils;

public class ExamplePayEntraPresenter extends AbsUnifiedPayEntrancePresenter {
    private static final String TAG = ExamplePayEntraPresenter.class.getSimpleName();

    /**
     * The activity from params is cast to FragmentActivity, so constructing with any other
     * activity type throws ClassCastException.
     */
    public ExamplePayEntraPresenter(ComponentParams params) {
        super("", params, ((FragmentActivity) params.getActivity()).getSupportFragmentManager(), null);
    }

    @Override
    public void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        mView.setMode(Mode.NormalPay);
    }

    @Override
    public void onPayClick(Mode mode, double discountAmount, double totalAmount) {
        // The popup request goes out as a published event rather than a direct call, and the mode
        // argument is not used.
        doPublish("event_show_popup_component", new ComponentWrap("payment"));
        SystemUtils.log(Log.DEBUG, TAG, "onPayBtnClick totalFee:" + discountAmount + " onePrice:" + totalAmount,
                null, "com.didi.component.payentrance.presenter.impl.ExamplePayEntraPresenter",
                39);
    }

    @Override
    public void onItemClick(JumpableItem item) {
        SystemUtils.log(Log.DEBUG, TAG, "onItemClick id:" + item.getId() + " text:" + item.getText(),
                null, "com.didi.component.payentrance.presenter.impl.ExamplePayEntraPresenter",
                45);
    }

    @Override
    protected int getBid() {
        return 0;
    }

    @Override
    protected String getOrderId() {
        return "";
    }


    // Shows the test pay info for the current state, then advances to the next state
    public void update() {
        switch (TestPE.curState) {
            case TestPE.STATE_OFFLINE:
                handlePayInfo(TestPE.getEnter());
                break;
            case TestPE.STATE_OFFLINE_2:
                handlePayInfo(TestPE.getCacheshow());
                break;
            case TestPE.STATE_FAIL:
                handlePayInfo(TestPE.failFengkong());
                break;
            case TestPE.STATE_NORMALUNPAY:
                handlePayInfo(TestPE.nomalUnpay());
                break;
        }

        // The counter advances only after the pay info is shown, so the first call shows state 0.
        // For example, at 3 nomalUnpay is shown, the counter becomes 4 and is reset to 0. A value
        // set outside 0 to 3 matches no case and shows nothing for that call.
        TestPE.curState++;
        if (TestPE.curState > 3) {
            TestPE.curState = 0;
        }
    }
}
