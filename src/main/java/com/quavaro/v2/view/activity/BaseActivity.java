package com.quavaro.v2.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quavaro.v2.presenter.ActivityPresenter;

/**
 * Base of the v2 screens: a support FragmentActivity (for the support dialogs) whose action bar is
 * the platform one, or the layout's toolbar set up by {@link ActivityUtils#setupToolbar}.
 * A screen that makes a presenter in createPresenter gets its results in handleMessage, on the
 * main thread, from onCreate until onDestroy.
 */
public class BaseActivity extends FragmentActivity implements Handler.Callback {

    protected ActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.setHandler(new Handler(this));
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    /** The screen's presenter, or null for a screen without one. */
    protected ActivityPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /** Sets the listener on each of the views with these ids. */
    protected void setClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
