/*
 * Turns a push message into a VasNotificationInfo and hands it to VasNotificationViewMgr. An exact
 * repeat of the previous message (same title, content and id) is dropped. When the id equals the
 * trip currently held for the given role, the id is cleared, so tapping the banner only dismisses
 * it.
 */
package com.didiglobal.oasis.common.notification;

import android.content.Context;

import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

public class VasServiceNotificationMgr {

    /**
     * Static, so it holds the tag of the last accepted notification across all calls.
     */
    private static String oldTag;

    public static void showNotificationWithView(Context context,
                                                String title,
                                                String content,
                                                String id,
                                                String role,
                                                int bid) {
        String tag = title + content + id;
        String trip_id = "";
        if (TextUtil.equals(role, "driver")) {
            if (DrvOrderCache.getInstance().getCurrentTrip() != null) {
                trip_id = DrvOrderCache.getInstance().getCurrentTrip().trip_id;
            }
        } else if (TextUtil.equals(role, "passenger")) {
            if (PsngerOrderHelper.getOrder() != null) {
                trip_id = PsngerOrderHelper.getOrder().oid;
            }
        }
        // Compares only with the single previous tag, so messages A, B, A show A twice. A dropped
        // repeat leaves oldTag unchanged.
        if (TextUtil.equals(oldTag, tag)) return;
        if (TextUtil.equals(trip_id, id)) id = "";
        oldTag = tag;
        VasNotificationInfo info = new VasNotificationInfo(context, title, content, id, role, bid);
        VasNotificationViewMgr.getInstance().show(info);
    }

}
