package com.didi.sdk.sidebar.templet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.sidebar.model.SidebarItem;

/**
 * Opens the page that a side drawer entry links to: an app route through the router, a web link
 * in the browser.
 */
public class AutoLinker {

    private static final AutoLinker INSTANCE = new AutoLinker();

    public static AutoLinker getLinker() {
        return INSTANCE;
    }

    public void linkToTarget(SidebarItem item, BusinessContext context, int subLevel) {
        if (item == null || TextUtils.isEmpty(item.link) || context == null) {
            return;
        }
        Context ctx = context.getContext();
        if (item.link.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else {
            DRouter.build(item.link).start(ctx);
        }
    }
}
