/*
 * Carpool map flow for the waiting-for-response stage, reusing the inherited map presenter but
 * returning false from showWalkLine so the walking line is off.
 */
package com.didi.carpool.waitrsp;

import com.didi.component.core.ComponentParams;
import com.didi.component.mapflow.presenter.WaitRspMapFlowDelegatePresenter;

/**
 * 拼车-等待应答中的地图管理
 */
public class CarPoolWaitRspMapFlowDelegatePresenter extends WaitRspMapFlowDelegatePresenter {

    public CarPoolWaitRspMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected boolean showWalkLine() {
        return false;
    }
}
