/*
 * Callback that receives two business contexts, named old and new.
 */
package com.didi.sdk.app;

public interface IBusinessContextChangedListener {

    void onBusinessContextChanged(BaseBusinessContext oldContext, BaseBusinessContext newContext);
}
