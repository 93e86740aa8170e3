/*
 * Registers the wallet float component for the ride product and builds its view and presenter.
 * onCreateView always makes a WalletFloatView from the business context. onCreatePresenter makes a
 * WalletFloatPresenter only for page IDs 1010 and 1040.
 */
package com.didi.component.walletfloat;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.walletfloat.presenter.WalletFloatPresenter;
import com.didi.component.walletfloat.view.WalletFloatView;

@ComponentRegister(product = "ride", type = "wallet_float")
public class GlobalWalletFloatComponent extends BaseComponent<IWalletFloatView, AbsWalletFloatPresenter> {


    @Override
    protected IWalletFloatView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new WalletFloatView(componentParams.bizCtx.getContext());
    }

    @Override
    protected AbsWalletFloatPresenter onCreatePresenter(ComponentParams componentParams) {
        // Only the end-of-service pages get a presenter
        switch (componentParams.pageID) {
            case 1010:
            case 1040:
                return new WalletFloatPresenter(componentParams);
            default:
                break;
        }
        // Any other page ID gets null, so the view has no presenter, and its onClick null check
        // ignores every click.
        return null;
    }

}
