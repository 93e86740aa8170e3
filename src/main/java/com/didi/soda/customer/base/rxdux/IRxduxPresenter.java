package com.didi.soda.customer.base.rxdux;

import com.didi.soda.jadux.Store;

/**
 * A presenter that draws its component's state: it gets the component's store once both exist.
 */
public interface IRxduxPresenter<S> {
    void attachStore(Store<S> store);
}
