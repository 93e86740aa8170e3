package com.quavaro.di.component;

import com.quavaro.core.AppComponent;
import com.quavaro.presenter.TipPresenterImpl;
import com.quavaro.ui.activity.TipActivity;

/**
 * The tip screen's component built from the application component: each injected screen gets
 * its own presenter.
 */
public final class DaggerTipComponent implements TipComponent {
    private final AppComponent appComponent;

    private DaggerTipComponent(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(TipActivity activity) {
        activity.presenter = new TipPresenterImpl();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            if (appComponent == null) {
                throw new NullPointerException("appComponent");
            }
            this.appComponent = appComponent;
            return this;
        }

        public TipComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException("AppComponent must be set");
            }
            return new DaggerTipComponent(this);
        }
    }
}
