/*
 * Lets the presenter be told when the map's top padding changes.
 */
package com.didiglobal.vamos.template.common;

public interface IGlobalPresenter {

    /**
     * 地图paddingtop
     */
    void onPaddingTopChanged(int paddingTop);
}
