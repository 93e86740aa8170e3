package com.didi.sdk.app;

/**
 * A business page that is handed the business context it runs in.
 */
public interface IComponent<T extends BaseBusinessContext> {

    void setBusinessContext(T context);

    T getBusinessContext();
}
