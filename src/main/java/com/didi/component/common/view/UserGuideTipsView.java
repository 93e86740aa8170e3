package com.didi.component.common.view;

import android.content.Context;

/**
 * The guide bubble that introduces a new entrance of the trip page (closed by its cross).
 */
public class UserGuideTipsView extends GlobalTipsView {

    public UserGuideTipsView(Context context) {
        super(context);
    }
}
