/*
 * Plain holder for one notification: the text to show, the id and role that pick where a tap
 * navigates, the bid, and a fallback Context.
 */
package com.didiglobal.oasis.common.notification;

import android.content.Context;

class VasNotificationInfo {

    String title;

    String content;

    String id;

    String role;

    int bid;

    Context context;

    VasNotificationInfo(Context context, String title, String content, String id, String role, int bid) {
        this.title = title;
        this.content = content;
        this.id = id;
        this.role = role;
        this.bid = bid;
        this.context = context;
    }
}
