package com.didi.unifylogin.base.presenter;

import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.base.net.pojo.response.BaseLoginSuccessResponse;
import com.didi.unifylogin.utils.LoginState;

/**
 * 步骤presenter基类
 */
public interface ILoginBasePresenter {

    /**
     * 处理更新页面信息
     */
    void updateView();

    /**
     * 处理添加个人信息
     */
    void goFillInfo();

    /**
     * 处理添加个人信息（包含绑定手机）
     */
    void goFillNextInfo(LoginState state);

    /**
     * 颁发Token信息
     */
    void handToken(BaseLoginSuccessResponse response);

    /**
     * 处理登录信息及状态
     */
    void transform(LoginState state);

    /**
     * 存储登录场景
     */
    void setScene(LoginScene scene);

    /**
     * 获取获取登录场景
     */
    LoginScene getScene();


    /**
     * 获取当前场景数
     */
    int getSceneNum();

    /**
     * update scene
     */
    public void updateOmegaScene(LoginScene scene);
}
