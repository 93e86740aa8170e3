/*
 * Supplies the shared view step for payment components: each one gets a ViewProxy built from the
 * business context's Context, while presenter creation and binding are left to subclasses.
 */
package com.didiglobal.vamos.component.payment;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.component.payment.proxy.ViewProxy;

public abstract class AbsPayComponent extends BaseComponent<ViewProxy, IPresenter> {

    @Override
    protected ViewProxy onCreateView(ComponentParams params, ViewGroup root) {
        Context context = params.bizCtx.getContext();
        return new ViewProxy(context);
    }

}
