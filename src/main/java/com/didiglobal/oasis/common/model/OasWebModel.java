/*
 * Serializable holder for the text and target URL of a title bar's right-hand button.
 */
package com.didiglobal.oasis.common.model;

import java.io.Serializable;

/**
 * 通用模型
 */
public class OasWebModel implements Serializable {

    public String titleBarRightBtnUrl;
    public String titleBarRightBtnText;

}
