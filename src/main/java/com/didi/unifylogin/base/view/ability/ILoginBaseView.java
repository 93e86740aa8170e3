/*
 * View contract whose single method reports whether the page is still alive.
 */
package com.didi.unifylogin.base.view.ability;

public interface ILoginBaseView {

    /**
     * 页面是否存活
     */
    boolean isViewAlive();
}
