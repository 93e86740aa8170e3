/*
 * Card styles. StatusCardModel passes 2 for IMPORTANT and 1 otherwise.
 */
package com.didiglobal.vamos.comp.tripmessage.model;

public enum OpStatusViewType {

    NORMAL_SINGLE_LINE, //单行样式
    NORMAL_TWO_LINE,    //双行样式
    IMPORTANT,  //重要状态
}
