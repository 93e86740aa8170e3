/*
 * Page fragment that the toolbar keeps as one instance and attaches into its welcome container on
 * each show.
 */
package com.didiglobal.vamos.home.toolbar.view;

import com.didi.sdk.webview.WebFragment;

/**
 * 移除 WebFragment 中的 progress 显示
 */
public class WelcomeWebFragment extends WebFragment {
    @Override
    protected void showProgress() {

    }

    @Override
    protected void hideProgress() {

    }
}
