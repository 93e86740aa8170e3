/*
 * Gives a page presenter a loading wrapper before the group's own add step runs. When the
 * presenter's view can show loading itself, the wrapper forwards loading to that view; otherwise
 * it is attached with no target set.
 */
package com.didi.component.framework.base;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.common.loading.AbsLoadingPresenterGroup;
import com.didi.component.common.loading.LoadingWrapper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IGroupView;
import com.didi.global.loading.ILoadingable;

/**
 * Page presenter whose loading is shown by its page when the page can show one.
 */
public class XPanelLoadingPresenterGroup<V extends IGroupView> extends AbsLoadingPresenterGroup<V> {

    public XPanelLoadingPresenterGroup(Context context, Bundle arguments) {
        super(context, arguments);
    }

    public XPanelLoadingPresenterGroup(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        LoadingWrapper wrapper = new LoadingWrapper();
        // The view is checked at add time, so a view that implements ILoadingable is the one
        // loading is forwarded to.
        if (mView instanceof ILoadingable) {
            wrapper.setLoadingForwardBy((ILoadingable) mView);
        }
        // The wrapper is attached before super.onAdd runs, so it is already in place during the
        // parent's add step.
        attachLoadingWrapper(wrapper);
        super.onAdd(arguments);
    }
}
