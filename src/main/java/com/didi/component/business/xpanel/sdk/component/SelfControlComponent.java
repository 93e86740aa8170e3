package com.didi.component.business.xpanel.sdk.component;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * A ride panel card that decides itself whether it is built and shown (see
 * {@link com.didi.component.selfcontrol.SelfControlComponent}).
 */
public abstract class SelfControlComponent<V extends IView, P extends IPresenter, C extends InflateController>
        extends com.didi.component.selfcontrol.SelfControlComponent<V, P, C> {
}
