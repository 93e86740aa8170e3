/*
 * Fills the shop name and delivery text fields of a BaseBusinessItemView from a source view, and
 * clears them again on unbind. Holding on to the target is what lets unbind run only once.
 */
package com.didi.soda.home.topgun.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavaro.R;

/**
 * Fills BaseBusinessItemView's @BindView fields, as the butterknife processor would.
 */
public class BaseBusinessItemView_ViewBinding implements Unbinder {
    private BaseBusinessItemView target;

    @UiThread
    public BaseBusinessItemView_ViewBinding(BaseBusinessItemView target) {
        // With one argument, the target's own view hierarchy is searched.
        this(target, target);
    }

    @UiThread
    public BaseBusinessItemView_ViewBinding(BaseBusinessItemView target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing or has the wrong type; the quoted
        // string names the field in that error.
        target.mShopNameView = Utils.findRequiredViewAsType(source, R.id.customer_tv_business_name, "field 'mShopNameView'", TextView.class);
        target.mDeliveryDescView = Utils.findRequiredViewAsType(source, R.id.customer_tv_business_desc, "field 'mDeliveryDescView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseBusinessItemView target = this.target;
        // A second unbind throws, because target was set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mShopNameView = null;
        target.mDeliveryDescView = null;
    }
}
