/*
 * Registered as an IUrlInterceptor provider, it sees each outgoing request URL with its tag,
 * source, webview page and trace id. A URL is dropped when it is empty, when the remote switch is
 * off, or when it matches a whitelisted domain. Debug builds also log the request and may toast
 * it. Everything that passes is handed to SuspiciousDomainService, which reports it in the
 * background.
 */
package com.didi.component.framework.traffic;

import android.text.TextUtils;
import android.widget.Toast;

import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.common.util.GLog;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.DIDIBaseApplication;
import com.didi.sdk.util.DebugUtils;
import com.didi.trafficmonitor.interceptor.IUrlInterceptor;
import com.didi.trafficmonitor.utils.TrafficMonitorSPUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;

@ServiceProvider(value = IUrlInterceptor.class)
public class SuspiciousDomainInterceptor implements IUrlInterceptor {

    private static final String TAG = "SuspiciousDomainInterceptor";

    /**
     * Toast开关
     */
    private static Boolean sToastOpen;

    @Override
    public void intercept(String tag, String from, String url, String webViewUrl, String traceId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //Apollo杀手开关
        if (!GlobalApolloUtil.isHitGlobalTrafficMonitor()) {
            return;
        }

        //域名在白名单中,不做额外处理
        if (isContains(url, GlobalApolloUtil.getGlobalTrafficMonitorWhiteDomain())) {
            return;
        }

        if (DebugUtils.isDebug()) {
            String message;
            if (TextUtils.isEmpty(webViewUrl)) {
                message = String.format("from【%s】sending request 【%s】 and traceId is 【%s】", from, url, traceId);
            } else {
                message = String.format("from【%s】sending request 【%s】 , origin webview url is【%s】 and traceId is 【%s】", from, url, webViewUrl, traceId);
            }

            GLog.i(TAG, message);

            // The toast preference is read once and cached in the static field, so later changes
            // are not picked up until the process restarts.
            if (sToastOpen == null) {
                sToastOpen = TrafficMonitorSPUtils.isToastOpen(DIDIBaseApplication.getAppContext());
            }
            if (sToastOpen != null && sToastOpen) {
                SystemUtils.showToast(Toast.makeText(DIDIBaseApplication.getAppContext(), message, Toast.LENGTH_SHORT));
            }
        }

        // Reporting, including DNS lookups, happens off this call in the service.
        SuspiciousDomainService.enqueueWork(DIDIBaseApplication.getAppContext(), tag, from, url, webViewUrl, traceId);
    }

    /**
     * 包含判断
     */
    private boolean isContains(String url, List<String> whiteList) {
        for (String domain : whiteList) {
            // An empty entry would match every URL, because contains("") is always true.
            if (TextUtils.isEmpty(domain)) {
                continue;
            }

            if (url.contains(domain)) {
                return true;
            }
        }

        return false;
    }
}
