/*
 * Declares the presenter contract for the wallet float; its view reports clicks through
 * onWalletFloatClicked.
 */
package com.didi.component.walletfloat;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;

public abstract class AbsWalletFloatPresenter extends IPresenter<IWalletFloatView> {

    public AbsWalletFloatPresenter(ComponentParams params) {
        super(params);
    }

    public abstract void onWalletFloatClicked();

}
