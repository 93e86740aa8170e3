// Stand-in for the payment SDK's MVP screen: makes its presenter, lays out the page, then starts the presenter; shows a loading veil.
package com.didi.payment.base.mvp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity<P extends IPresenter> extends FragmentActivity {
    protected P mPresenter;
    private ProgressBar loadingView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        mPresenter.attachView(this, this);
        onActivityCreate(savedInstanceState);
        mPresenter.onCreate(getIntent());
    }

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    protected abstract P initPresenter();

    protected View getTitleBarView() {
        return null;
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
