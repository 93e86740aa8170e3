/*
 * Result listener for XEngine.xEngineCommit; on failure XEngine passes the BFF exception or a new
 * IOException.
 */
package com.didiglobal.xengine;

import com.google.gson.JsonObject;

public interface XEngineCommitCallback {


    /**
     * 拉取commit请求成功
     */
    void onSuccess(JsonObject jsonObject);

    /**
     * 拉取commit请求失败
     */
    void onFailed(Exception exception);

}
