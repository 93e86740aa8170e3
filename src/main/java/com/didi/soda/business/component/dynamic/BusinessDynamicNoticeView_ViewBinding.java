/*
 * Binds BusinessDynamicNoticeView's container and notice text fields to views found in the given
 * layout, and clears them again on unbind. The constructor needs a layout holding both ids, and
 * unbind may run only once per binding.
 */
package com.didi.soda.business.component.dynamic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavaro.R;

/**
 * Fills BusinessDynamicNoticeView's @BindView fields, as the butterknife processor would.
 */
public class BusinessDynamicNoticeView_ViewBinding implements Unbinder {
    private BusinessDynamicNoticeView target;

    @UiThread
    public BusinessDynamicNoticeView_ViewBinding(BusinessDynamicNoticeView target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent or the view has another type, naming
        // the field in its message.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.customer_fl_dynamic_notice, "field 'mContainer'", FrameLayout.class);
        target.mNoticeContentTv = Utils.findRequiredViewAsType(source, R.id.customer_dynamic_notice_tv, "field 'mNoticeContentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessDynamicNoticeView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the check above.
        this.target = null;
        target.mContainer = null;
        target.mNoticeContentTv = null;
    }
}
