// Stand-in for the IM SDK's chat session parameters: holds what the trip-info pages set before opening a chat (there is no IM server here).
package com.didi.beatles.im.module.entity;

public class IMBusinessParam {
    private int businessId;
    private String secret;
    private String selfUid;
    private String selfUserName;
    private String selfEngNickName;
    private String selfUserAvatar;
    private long peerUid;
    private String peerUserName;
    private String peerUserAvatar;
    private String peerEngNickName;
    private String sOrderId;

    public void setBusinessId(int businessId) { this.businessId = businessId; }
    public int getBusinessId() { return businessId; }
    public void setSecret(String secret) { this.secret = secret; }
    public void setSelfUid(String selfUid) { this.selfUid = selfUid; }
    public void setSelfUserName(String name) { this.selfUserName = name; }
    public void setSelfEngNickName(String name) { this.selfEngNickName = name; }
    public void setSelfUserAvatar(String avatar) { this.selfUserAvatar = avatar; }
    public void setPeerUid(long peerUid) { this.peerUid = peerUid; }
    public long getPeerUid() { return peerUid; }
    public void setPeerUserName(String name) { this.peerUserName = name; }
    public void setPeerUserAvatar(String avatar) { this.peerUserAvatar = avatar; }
    public void setPeerEngNickName(String name) { this.peerEngNickName = name; }
    public void setsOrderId(String orderId) { this.sOrderId = orderId; }
    public String getsOrderId() { return sOrderId; }
}
