/*
 * No-op implementation of IPsngerCoreCallback, so a listener can extend it and override only the
 * events it cares about; every method body is empty.
 */
package com.didiglobal.oasis.travel.psnger.core.listener;

import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;

public class DefaultPsngerCoreCallback implements IPsngerCoreCallback {

    @Override
    public void onOrderPollTimeChange(int time) {

    }

    @Override
    public void onCommonMessageReceive(int errno, String errmsg) {

    }

    @Override
    public void onOrderStatusTimeOut() {

    }

    @Override
    public void onOrderStatusChange(IPsngerOrderStatus statusInfo) {

    }
}
