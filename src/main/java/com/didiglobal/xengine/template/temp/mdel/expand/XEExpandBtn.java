/*
 * Serializable expand-button data with the same four fields and types as XECardClick, declared in
 * a different order.
 */
package com.didiglobal.xengine.template.temp.mdel.expand;

import com.didiglobal.xengine.template.temp.mdel.XEModelContent;

import java.io.Serializable;

/**
 * 展开项 btn
 */
public class XEExpandBtn implements Serializable {

    public XEModelContent text;
    public String optionId;
    public String bg_color;
    public String url;
}
