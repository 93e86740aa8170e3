package com.quavaro.v2.view.activity;

import android.os.Bundle;

import com.quavaro.v2.presenter.Presenter;

/**
 * A v2 screen driven by a Presenter: requests go out with presenter.request and the answers come
 * back to handleMessage.
 */
public abstract class PresenterActivity extends BaseActivity {

    protected Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (Presenter) super.presenter;
    }

    @Override
    protected abstract Presenter createPresenter();
}
