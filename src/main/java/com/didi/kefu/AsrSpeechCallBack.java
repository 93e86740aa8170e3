/*
 * Speech recognition listener: partial text strings, plus JSON results for local and for uploaded
 * recognition.
 */
package com.didi.kefu;

import org.json.JSONObject;

public interface AsrSpeechCallBack {

    /**
     * 本地识别完成的回调
     */
    void voiceLocalFinish(JSONObject result);

    /**
     * 上传给ASR进行识别完成的回调
     */
    void voiceUploadFinish(JSONObject result);

    /**
     * 部分识别结果
     */
    void getPartialResults(String results);
}
