/*
 * Lets a mock scene query, show and hide bubbles.
 */
package com.didi.map.global.flow.utils.mock;

public interface MockSctxSceneAction {

    boolean isBubblesShown();

    void showBubbles();

    void hideBubbles();
}
