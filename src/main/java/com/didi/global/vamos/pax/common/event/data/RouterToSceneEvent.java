/*
 * Holds a scene identifier and the Uri to route to for that scene; both are set once in the
 * constructor and only read afterwards.
 */
package com.didi.global.vamos.pax.common.event.data;

import android.net.Uri;

/** 路由跳转场景, 数据类 */
public class RouterToSceneEvent {
    /** 跳转场景的唯一表示 */
    private final String mScene;
    /** 跳转场景的uri */
    private final Uri mUri;

    public RouterToSceneEvent(String scene, Uri uri) {
        mScene = scene;
        mUri = uri;
    }

    public String getScene() {
        return mScene;
    }

    public Uri getUri() {
        return mUri;
    }
}
