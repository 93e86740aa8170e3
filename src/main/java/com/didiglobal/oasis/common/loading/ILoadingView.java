/*
 * Combines a single presenter view with the loading contract and adds no members.
 */
package com.didiglobal.oasis.common.loading;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;
import com.didi.global.loading.ILoadingable;

public interface ILoadingView<P extends IPresenter> extends IView<P>, ILoadingable {

}
