/*
 * Contract for a trip-timeout view that is bound to its presenter and filled from a trip payload
 * of type T.
 */
package com.didiglobal.vamos.comp.triptimeout.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.didiglobal.vamos.comp.triptimeout.presenter.AbsTripTimeoutPresenter;

public interface ITripTimeout<T extends OasGsonStruct>
        extends IView<AbsTripTimeoutPresenter<T>> {

    void setTimeoutData(T tripDetail);
}
