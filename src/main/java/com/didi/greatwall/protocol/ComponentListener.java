/*
 * Components report completion through onFinish with a code from 0 to 4 and a JSON payload.
 */
package com.didi.greatwall.protocol;

import org.json.JSONObject;

/**
 * 用于各个组件完成功能的通知
 */
public interface ComponentListener {

    int SUCCESS = 0;
    int FAIL = 1;
    int STOP = 2;
    int NEUTRAL = 3;
    int REQUEST_ERROR = 4;

    void onFinish(int code, JSONObject result);
}
