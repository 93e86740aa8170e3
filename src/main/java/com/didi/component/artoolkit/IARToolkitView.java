/*
 * Defines what the AR presenter can do to its view: show or hide the entrance, shift it
 * vertically, report whether it is showing and show a tip.
 */
package com.didi.component.artoolkit;

import com.didi.component.core.IView;

public interface IARToolkitView extends IView<AbsARToolkitPresenter> {

    void setVisibility(boolean show);

    void setTranslationY(int translationY);

    boolean isVisibility();

    void showTips(String tips);
}
