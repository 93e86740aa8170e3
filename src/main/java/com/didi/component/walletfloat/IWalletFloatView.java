/*
 * View side of the wallet float; the only extra call the presenter has is show.
 */
package com.didi.component.walletfloat;

import com.didi.component.core.IView;

public interface IWalletFloatView extends IView<AbsWalletFloatPresenter> {

    void show();

}
