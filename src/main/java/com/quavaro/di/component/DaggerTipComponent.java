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

    private DaggerTipComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static AppComponentBuilder<TipComponent> builder() {
        return new AppComponentBuilder<>(DaggerTipComponent::new);
    }

    @Override
    public void inject(TipActivity activity) {
        activity.presenter = new TipPresenterImpl();
    }
}
