// Stand-in for the maker's one-key share SDK: a sheet lists the platforms; the picked one is handed to the phone's own share (copy link goes to the clipboard).
package com.didi.onekeyshare;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.view.fragment.PlatformClickListener;

import java.util.List;

public final class ShareBuilder {
    private ShareBuilder() {
    }

    public static AlertDialog buildShare(FragmentActivity activity, List<OneKeyShareInfo> infos, ICallback.IPlatformShareCallback callback) {
        return buildShare(activity, infos, callback, null);
    }

    /** Shows the sheet (returned); nothing (null) without an activity or a platform. Closing it reports a cancel. */
    public static AlertDialog buildShare(final FragmentActivity activity, final List<OneKeyShareInfo> infos,
                                  final ICallback.IPlatformShareCallback callback, final PlatformClickListener clickListener) {
        if (activity == null || infos == null || infos.isEmpty()) {
            return null;
        }
        String[] names = new String[infos.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(infos.get(i).platform);
        }
        return new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    OneKeyShareInfo info = infos.get(which);
                    if (clickListener != null) {
                        clickListener.onClick(info.platform);
                    }
                    boolean done = share(activity, info);
                    if (callback != null) {
                        if (done) {
                            callback.onComplete(info.platform);
                        } else {
                            callback.onError(info.platform);
                        }
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (callback != null) {
                        callback.onCancel(null);
                    }
                })
                .show();
    }

    private static boolean share(Context context, OneKeyShareInfo info) {
        String text = join(info.content, info.url);
        if (info.platform == SharePlatform.COPY_LINK_PLATFORM) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(info.title, info.url));
            return true;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, info.title)
                .putExtra(Intent.EXTRA_TEXT, info.platform == SharePlatform.SYSTEM_MESSAGE && info.smsMessage != null ? info.smsMessage : text);
        try {
            context.startActivity(Intent.createChooser(send, info.title));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String join(String content, String url) {
        if (TextUtils.isEmpty(url)) {
            return content;
        }
        return TextUtils.isEmpty(content) ? url : content + " " + url;
    }
}
