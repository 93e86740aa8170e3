/*
 * Carries a user's avatar path, phone, token and uid; fields stay null until assigned.
 */
package com.didi.map.global.flow.model;

public class LoginInfo {
    /**
     * 头像路径

     */
    public String icon;
    /**
     * 手机号

     */
    public String phone;
    /**
     * 用户的token标识

     */
    public String token;
    /**
     * 用户的uid

     */
    public String uid;
    public LoginInfo(){
    }
}
