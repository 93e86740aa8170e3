/*
 * Waiting-for-response operation-panel presenter that keeps the inherited behaviour but returns
 * false for native cancel interception and standout color support.
 */
package com.didiglobal.passenger.jpn.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.impl.presenter.GlobalWaitRespOperationPanelPresenter;

public class JpnWaitRespOperationPanelPresenter extends GlobalWaitRespOperationPanelPresenter {
    public JpnWaitRespOperationPanelPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected boolean isOpenCancelInterceptNative() {
        return false;
    }

    @Override
    public boolean supportStandoutColor() {
        // 日本不支持突出显示车型视图
        return false;
    }
}
