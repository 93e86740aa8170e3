// Stand-in for the maker's sign-in SDK: the sign-in scenes, each with the number the passport server knows it by.
package com.didi.unifylogin.base.net;

public enum LoginScene {
    SCENE_UNDEFINED(0),
    SCENE_CODE_LOGIN(1),
    SCENE_PWD_LOGIN(2),
    SCENE_THIRD_LOGIN(5),
    SCENE_LOGINOUT(13);

    private final int sceneNum;

    LoginScene(int sceneNum) {
        this.sceneNum = sceneNum;
    }

    public int getSceneNum() {
        return sceneNum;
    }
}
