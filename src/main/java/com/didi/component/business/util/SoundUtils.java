package com.didi.component.business.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the trip's sounds (the driver took the order).
 */
public final class SoundUtils {

    private static SoundUtils sInstance;

    private final Context mContext;

    private SoundUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SoundUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SoundUtils(context);
        }
        return sInstance;
    }

    /** Plays the raw sound once, even when the page is quiet otherwise. */
    public void playMustSound(int rawId) {
        MediaPlayer player = MediaPlayer.create(mContext, rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
