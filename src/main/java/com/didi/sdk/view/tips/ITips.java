package com.didi.sdk.view.tips;

import android.view.View;

/**
 * Contract for a floating tip: bindView supplies the anchor and tip view, show displays it,
 * dismiss removes it.
 */
interface ITips {

    /**
     * bind float view
     * @param anchor anchor view
     * @param tipsView tipsView
     */
    void bindView(View anchor, TipsView tipsView);

    /**
     * show
     * @param autoDismissTime auto dismiss time
     * @param isPointToTargetView is the little triangle view point to the x y
     */
    void show(int x, int y, int offsetX, int offsetY, int autoDismissTime, boolean isPointToTargetView);

    /**
     * hide and remove view
     */
    void dismiss();

    /**
     * @return if show , return true ,else false
     */
    boolean isShow();
}
