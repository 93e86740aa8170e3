// Stand-in for the Facebook SDK's ShareDialog (sharing is a host): there is no Facebook app here,
// so no content can be shown in the dialog and the screens share through the web instead.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public void show(ShareContent content) {
    }
}
