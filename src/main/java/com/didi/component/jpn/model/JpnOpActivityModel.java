/*
 * Holds titles, their horizontal biases, content, text colour and icon for the activity label
 * passed to showOpActivityLabel.
 */
package com.didi.component.jpn.model;

public class JpnOpActivityModel {
    public CharSequence title; // 标题
    public CharSequence subTitle; // 副标题

    public float titleHorBias;
    public float subTitleHorBias;

    public CharSequence content; // 内容
    public String textColor; // 文字颜色

    public String iconUrl; // 图标的网络地址
    public int iconId;
}
