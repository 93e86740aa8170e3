/*
 * Serializable carrier for optional extras: an Android Bundle plus separate JSON objects for
 * business parameters and log data.
 */
package com.didiglobal.xengine.template.temp;

import android.os.Bundle;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * describe：    数据扩展字段对象
 */
public class XEExtension implements Serializable {

    //扩展字段
    public Bundle extra;
    public JSONObject biz_params; //业务参数
    public JSONObject log_data;
    public XEExtension() {
    }
}
