/*
 * Application-creation hook, found through SPI as the "extended" ApplicationDelegate. It
 * initializes Firebase when a GMS collector is provided and registers the push-click listener. It
 * then sets up page ids and loads CompRegister by name so its static block fills the template
 * table. In debug builds it also registers the CDN template binder.
 */
package com.didiglobal.vamos.framework.delegate;

import android.app.Application;

import com.didi.component.core.ComponentLoader;
import com.didi.global.globalgenerickit.GlobalGenericKit;
import com.didi.global.globalgenerickit.template.yoga.CDNTemplateBinder;
import com.didi.sdk.app.delegate.ApplicationDelegate;
import com.didi.sdk.ms.common.ICollector;
import com.didi.sdk.ms.common.utils.ServiceUtil;
import com.didi.sdk.push.fcm.FcmPushDispatcher;
import com.didi.sdk.util.DebugUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.didiglobal.oasis.common.config.OasPageIds;
import com.didiglobal.oasis.common.push.VasFcmPushNotificationOnClickListener;

@ServiceProvider(value = ApplicationDelegate.class, alias = "extended")
public class FrameworkApplicationDelegate extends ApplicationDelegate {
    @Override
    public void onCreate(Application application) {
        // 初始化GMS
        ICollector firebase = ServiceUtil.getServiceImp(ICollector.class, "GMS");
        // The GMS collector may not be provided; in that case Firebase initialization is skipped
        // and startup continues.
        if (firebase != null) {
            firebase.initFirebaseApp(application);
        }

        // 初始化 push
        FcmPushDispatcher.getInstance().addListener(new VasFcmPushNotificationOnClickListener());

        // 初始化组件框架
        initComponentFramework();

        // 初始化 yoga 用 TEST 子类注册进去
        if (DebugUtils.isDebug()) {
            // Registered only when DebugUtils reports a debug build, so release builds never have
            // the "_cdn_template" binder.
            GlobalGenericKit.register("_cdn_template", new CDNTemplateBinder(), true);
        }
    }

    private void initComponentFramework() {
        // Page ids are initialized before the component templates are loaded.
        OasPageIds.initPageId();

        // CompRegister 不在本包内可见，按类名加载
        ComponentLoader.load("com.didiglobal.vamos.framework.base.CompRegister");
    }

}
