/*
 * Interface for external code to decide whether a patch may load, supply its local path, and
 * receive error notices.
 */
package com.didi.flutter.hotpatch.flutterhotpatch;

import android.app.Application;

/**
 * {@link HotPatchAdapter} Flutter的热修复分成两个部分，一获取热修复资源补丁，二执行补丁代码。
 * 获取热修复的补丁包的方法是通过外部实现的，内部只是读取本地的资源包然后执行。
 */
public interface HotPatchAdapter {
    boolean canLoadPatch(Application application);

    String getPatchPath(Application application);

    void onFlutterError();


}
