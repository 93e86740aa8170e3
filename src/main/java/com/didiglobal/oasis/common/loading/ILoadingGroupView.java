/*
 * Combines a presenter-group view with the loading contract and adds no members of its own.
 */
package com.didiglobal.oasis.common.loading;

import com.didi.component.core.IGroupView;
import com.didi.component.core.PresenterGroup;
import com.didi.global.loading.ILoadingable;

public interface ILoadingGroupView<P extends PresenterGroup> extends IGroupView<P>, ILoadingable {

}
