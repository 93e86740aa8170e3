package com.didi.thirdpartylogin.base.cmcc;

import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;

/**
 * 中国移动授权页接入登录 Listener ，新增加 onCancel 参数。
 */
public interface CMCCLoginListener extends ThirdPartyLoginListener {
    /**
     * Lets callers tell a user cancel apart from onFailure.
     */
    void onCancel();
}
