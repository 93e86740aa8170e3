/*
 * Serializable holder for a cancellation notice, with title, content and timestamp all kept as
 * plain strings.
 */
package com.didiglobal.oasis.common.model;

import java.io.Serializable;

/**
 * 通用模型
 */
public class CancelInfoModel implements Serializable {
    public String cancelInfoTitle;
    public String cancelInfoContent;
    public String cancelInfoTimeStamp;

}
