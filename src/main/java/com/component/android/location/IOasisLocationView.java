/*
 * View contract the reset-location presenter relies on: a click target, show or hide, and a
 * vertical offset.
 */
package com.component.android.location;

import android.view.View;

import com.didi.component.core.IView;

public interface IOasisLocationView extends IView<AbsOasisLocationPresenter> {
    public void setOnClickListener(View.OnClickListener clickListener);

    public void setVisibility(int visibility);

    public void setTranslationY(int translationY);
}
