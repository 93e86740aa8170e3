package com.didi.trackupload.sdk.datachannel;

import java.math.BigInteger;

/**
 * 数据通道回调接口
 */
public interface IDataChannelMsgCallback {

    //发送成功回调
    void onSuccess(BigInteger sequenceID);

    //发送失败回调
    void onFail(final BigInteger sequenceID);
}
