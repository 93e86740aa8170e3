/*
 * Ties a view contract to AbsServicePresenter through the generic IView type.
 */
package com.didiglobal.vamos.comp.service.view;

import com.didi.component.core.IView;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;

public interface IServiceView extends IView<AbsServicePresenter> {

}
