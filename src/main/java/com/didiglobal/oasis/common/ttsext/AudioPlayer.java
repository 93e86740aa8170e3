/*
 * Turns each sound source into a Uri and plays it on a single MediaPlayer: a raw id becomes an
 * android.resource Uri, a path a file Uri, and bytes are first written to a temporary file. Each
 * new play stops and releases the previous player. Completion reaches the listener as
 * onSegmentComplete(0), and failure as onSegmentError with the player's code or -1.
 */
package com.didiglobal.oasis.common.ttsext;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays a sound (raw resource, file or voice bytes) through the media player and tells the task's
 * listener when it ended or failed.
 */
public class AudioPlayer {

    private final CommonPlayTask.SegmentCompleteListener mListener;
    private MediaPlayer mPlayer;

    public AudioPlayer(CommonPlayTask.SegmentCompleteListener listener) {
        mListener = listener;
    }

    public void play(Context context, int rawId) {
        play(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
    }

    public void play(Context context, String path) {
        play(context, Uri.fromFile(new File(path)));
    }

    public void play(Context context, byte[] voice) {
        File tmp = null;
        try {
            // The temp file goes in the app's cache directory; a failed create or write reports -1
            // and nothing plays.
            tmp = File.createTempFile("voice", ".mp3", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(tmp);
            out.write(voice);
            out.close();
            play(context, Uri.fromFile(tmp));
        } catch (Exception e) {
            onError(-1);
        } finally {
            // the player has already opened and prepared the file, so it keeps playing after the delete
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    private synchronized void play(Context context, Uri uri) {
        // Only one sound plays at a time: a new call cuts off the current one without reporting it
        // to the listener.
        stop();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(context, uri);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                    if (mListener != null) {
                        mListener.onSegmentComplete(0);
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stop();
                    AudioPlayer.this.onError(what);
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // prepare is synchronous, so the caller waits until the source is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            stop();
            onError(-1);
        }
    }

    private void onError(int code) {
        if (mListener != null) {
            mListener.onSegmentError(code);
        }
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            try {
                // stop can throw in some player states; that is ignored so release still runs.
                mPlayer.stop();
            } catch (Exception ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
