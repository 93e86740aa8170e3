package com.quavaro.v2.view.activity;

import android.os.Bundle;

import com.quavaro.v2.presenter.Presenter;

/**
 * Base of the v2 screens whose presenter takes requests ({@link Presenter#request}); the same as
 * {@link PresenterActivity}, under the name the profile and payment screens use.
 */
public abstract class BaseActivity2 extends BaseActivity {

    protected Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (Presenter) super.presenter;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }
}
