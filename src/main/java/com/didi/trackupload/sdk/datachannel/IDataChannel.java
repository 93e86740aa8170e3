package com.didi.trackupload.sdk.datachannel;

import com.didi.sdk.protobuf.BinaryMsg;

import java.math.BigInteger;

/**
 * 数据通道接口
 */
public interface IDataChannel {

    //发送消息
    public BigInteger sendMessage(int msgType, BinaryMsg binaryMsg);

    //设置回调处理
    public void setMsgCallback(IDataChannelMsgCallback msgDelegate);

    //查询连接状态
    public boolean isConnected();


}
