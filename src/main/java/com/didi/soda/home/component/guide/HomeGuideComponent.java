/*
 * Wires the home guide screen together by creating its HomeGuidePresenter and HomeGuideView for
 * the MvpComponent base built on the given parent.
 */
package com.didi.soda.home.component.guide;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.app.nova.skeleton.mvp.MvpComponent;

public class HomeGuideComponent extends MvpComponent<HomeGuideView, HomeGuidePresenter> {

    public HomeGuideComponent(@NonNull ViewGroup parent) {
        super(parent);
    }

    @Override
    protected HomeGuidePresenter onCreatePresenter() {
        return new HomeGuidePresenter();
    }

    @Override
    protected HomeGuideView onCreateView() {
        return new HomeGuideView();
    }
}
