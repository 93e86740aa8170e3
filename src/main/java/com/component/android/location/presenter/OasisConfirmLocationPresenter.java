/*
 * Location presenter that keeps the map's bottom padding in step with the scroll panel and asks
 * for a fresh map layout each time the page resumes.
 */
package com.component.android.location.presenter;

import com.component.android.location.AbsOasisLocationPresenter;
import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.business.event.VasSafeToolkitVisibilityEvent;
import com.didiglobal.oasis.common.utils.ViewUtils;

/**
 * 类描述：确认页map action的保存器
 */
public class OasisConfirmLocationPresenter extends AbsOasisLocationPresenter {

    public OasisConfirmLocationPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onSafeToolkitVisibilityChanged(VasSafeToolkitVisibilityEvent event) {
        // Whatever event arrives, the base class gets a new event built from 0 and false, so the
        // incoming values never reach it.
        super.onSafeToolkitVisibilityChanged(new VasSafeToolkitVisibilityEvent(0, false));
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        requestMapLayout();
    }

    @Override
    public void onXPanelScrollChanged(int bottomPadding) {
        // Bottom 0 初始值
        int _paddingBottom = bottomPadding;
        // A non-zero padding is reduced by 24 dp in pixels; at a density of 2, a padding of 300
        // becomes 300 - 48 = 252.
        if (bottomPadding != 0) {
            _paddingBottom -= ViewUtils.dip2px(mContext, 24.0f);
        }
        // map默认值初始化
        if (mDefaultBottom < 0) {
            mDefaultBottom = _paddingBottom;
        }
        mPaddingBottom = _paddingBottom;
        translationY(-getNewHeightWithUIOffset(mPaddingBottom));
        doBestView();
    }

}
