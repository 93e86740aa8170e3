/*
 * Pairs the abstract notice view and presenter types, each typed against the other; the view's
 * only added duty is updateView with the notice text.
 */
package com.didi.soda.business.component.dynamic;

import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.base.ICustomerView;

public interface Contract {

    abstract class IDynamicNoticeView extends ICustomerView<IDynamicNoticePresenter> {

        public abstract void updateView(String content);

    }

    abstract class IDynamicNoticePresenter extends ICustomerPresenter<IDynamicNoticeView> {

    }
}
