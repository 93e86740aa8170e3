/*
 * Keeps one lazily made DefaultTtsPlayer behind a process-wide singleton. play, cancel and
 * initialize all go through player(), which builds and initializes the engine on the first call
 * and again after release.
 */
package com.didiglobal.oasis.common.tts;

/**
 * The app's one text-to-speech player; speaks through the platform engine
 * ({@link DefaultTtsPlayer}), created on first use.
 */
public class TtsPlayer {

    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private static volatile TtsPlayer sInstance;

    private AbstractTtsPlayer mPlayer;

    private TtsPlayer() {
    }

    public static TtsPlayer getInstance() {
        if (sInstance == null) {
            synchronized (TtsPlayer.class) {
                if (sInstance == null) {
                    sInstance = new TtsPlayer();
                }
            }
        }
        return sInstance;
    }

    private synchronized AbstractTtsPlayer player() {
        if (mPlayer == null) {
            mPlayer = new DefaultTtsPlayer();
            mPlayer.initialize();
        }
        return mPlayer;
    }

    public void initialize() {
        player();
    }

    public synchronized void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Cleared so the next play or cancel creates and initializes a fresh engine.
            mPlayer = null;
        }
    }

    public void cancel(int taskId) {
        player().cancel(taskId);
    }

    public boolean play(String text, PlayTask.SegmentCompleteListener listener, int taskId) {
        return player().play(text, listener, taskId);
    }
}
