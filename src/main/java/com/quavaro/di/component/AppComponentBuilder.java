package com.quavaro.di.component;

import com.quavaro.core.AppComponent;

/**
 * The builder of the hand-written components that need only the application component, in the
 * style of a generated Dagger builder: the application component must be set before build.
 */
public final class AppComponentBuilder<C> {

    /** Makes the component from the application component. */
    public interface Factory<C> {
        C create(AppComponent appComponent);
    }

    private final Factory<C> factory;
    private AppComponent appComponent;

    public AppComponentBuilder(Factory<C> factory) {
        this.factory = factory;
    }

    public AppComponentBuilder<C> appComponent(AppComponent appComponent) {
        if (appComponent == null) {
            throw new NullPointerException("appComponent");
        }
        this.appComponent = appComponent;
        return this;
    }

    public C build() {
        if (appComponent == null) {
            throw new IllegalStateException("AppComponent must be set");
        }
        return factory.create(appComponent);
    }
}
