package com.didi.sdk.app;

import android.view.View;

/**
 * The home title bar as businesses see it.
 */
public interface ITitleBarDelegate {

    void hideTitleBar();

    void restoreTitleBar();

    void updateTitleBarLeftBtn(int resId, View.OnClickListener listener);

    void hideTitleBarRightBtn();

    void addViewToRightRegion(View view);

    void resetTitleBarAlpha(float alpha);

    void resetTitleBarYPosition(int yPos);
}
