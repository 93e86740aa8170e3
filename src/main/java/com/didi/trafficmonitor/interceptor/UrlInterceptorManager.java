/*
 * Filters reported URLs and forwards them on the UI thread to every IUrlInterceptor loaded through
 * the SPI ServiceLoader. Empty URLs, URLs containing a listed domain, and the case where the
 * loader yields nothing are dropped before anything is posted.
 */
package com.didi.trafficmonitor.interceptor;

import android.text.TextUtils;

import com.didi.trafficmonitor.utils.UiThreadHandler;
import com.didichuxing.foundation.spi.ServiceLoader;

public class UrlInterceptorManager {

    /**
     * Matching is by substring, so a URL containing this text anywhere, query included, is
     * skipped.
     */
    private static final String[] DEFAULT_DOMAIN_WHITE_LIST = new String[]{
            "didiglobal.com"
    };

    /**
     * Loaded once when the class initializes; each dispatch iterates this same loader.
     */
    private static ServiceLoader<IUrlInterceptor> sAllList = ServiceLoader.load(IUrlInterceptor.class);

    public static void dispatchUrl(String tag, String hookPoint, String url, String webUrl, String rid) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isContains(url)) {
            return;
        }
        if (sAllList == null) {
            return;
        }
        // Returns without posting when get() yields null, so no runnable is queued when there is
        // nothing to call.
        if (sAllList.get() == null) {
            return;
        }

        // Posting moves the interceptor calls off the caller's thread, which for
        // DidiHttpTMInterceptor is the network call's thread.
        UiThreadHandler.post(new DispatchRunnable(tag, hookPoint, url, webUrl, rid));
    }

    private static boolean isContains(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        for (String item : DEFAULT_DOMAIN_WHITE_LIST) {
            if (!TextUtils.isEmpty(item)) {
                if (url.contains(item)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Captures the arguments so that run can later call each loaded interceptor in turn on the UI
     * thread, skipping null entries.
     */
    private static final class DispatchRunnable implements Runnable {

        private String tag;
        private String hookPoint;
        private String url;
        private String webUrl;
        private String rid;

        public DispatchRunnable(String tag, String hookPoint, String url, String webUrl, String rid) {

            this.tag = tag;
            this.hookPoint = hookPoint;
            this.url = url;
            this.webUrl = webUrl;
            this.rid = rid;
        }

        @Override
        public void run() {

            if (sAllList == null) {
                return;
            }

            for (IUrlInterceptor item : sAllList) {
                if (item != null) {
                    item.intercept(tag, hookPoint, url, webUrl, rid);
                }
            }
        }
    }
}
