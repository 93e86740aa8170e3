/*
 * Drawer click listener that passes a click on to onClickInDrawer unless the inherited
 * isFastDoubleClick check reports a repeat click.
 */
package com.didi.global.globaluikit.callback;

import android.view.View;

import com.didi.global.globaluikit.drawer.LEGODrawer;

/**
 * 抽屉点击监听器
 *
 */
public abstract class LEGOOnAntiShakeClickListener2 extends LEGOOnAntiShakeClickListener {

    public void onClick(LEGODrawer drawer) {
        if (isFastDoubleClick()) {
            return;
        }
        onClickInDrawer(drawer);
    }

    public abstract void onClickInDrawer(LEGODrawer drawer);

    /**
     * This override is final and empty, so the View click path does nothing in subclasses.
     */
    @Override
    public final void onAntiShakeClick(View v) {
        // 不实现
    }
}
