package com.didi.soda.customer.biz.scheme;

import android.text.TextUtils;

import com.didi.soda.router.DiRouter;

/**
 * Opens a link of the server's content (banners, topics, pop-ups) through the router.
 */
public final class SchemeHelper {

    private SchemeHelper() {
    }

    /** Opens the url's page; false when the url is empty or names no routed page. */
    public static boolean dispatchMsg(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return DiRouter.request().path(url).open();
    }
}
