// Stand-in for the wallet SDK's base screen: holds the page model, a loading veil and the network-error view.
package com.didi.payment.commonsdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

public abstract class WBaseActivity<VM extends ViewModel> extends FragmentActivity {
    protected VM vm;
    private View errViewContainer;
    private ProgressBar loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    protected void initStatusBar() {
    }

    public View getErrViewContainer() {
        return errViewContainer;
    }

    public void setErrViewContainer(View view) {
        errViewContainer = view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The page's title bar; null when it has none. */
    public View getTitleBarView() {
        return null;
    }

    /** Shows loading and the network-error view as the page model says. */
    protected void subscribeUi(VM vm) {
        if (!(vm instanceof WBaseViewModel)) {
            return;
        }
        WBaseViewModel model = (WBaseViewModel) vm;
        model.isLoading().observe(this, loading -> {
            if (Boolean.TRUE.equals(loading)) {
                showLoading();
            } else {
                hideLoading();
            }
        });
        model.isNetError().observe(this, error -> {
            if (errViewContainer != null) {
                errViewContainer.setVisibility(Boolean.TRUE.equals(error) ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

}
