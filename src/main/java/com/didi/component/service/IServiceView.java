package com.didi.component.service;

import com.didi.component.core.IView;

/**
 * The order service has no view of its own; pages inflate it without one.
 */
public interface IServiceView extends IView<AbsServicePresenter> {
}
