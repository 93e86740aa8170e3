/*
 * Speaks text through Android's TextToSpeech engine, one utterance at a time, each tagged with a
 * task id. play flushes current speech, stores the caller's segment listener and installs a
 * progress listener bound to that task id. When the utterance finishes or fails, completion is
 * reported at most once, and only while that task id is still the latest. The player's monitor
 * guards the task id and listener, which callers and the engine's callback thread share. play
 * returns false until onInit marks the engine ready.
 */
package com.didiglobal.oasis.common.tts;

import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.didi.sdk.app.DIDIApplication;

import java.util.HashMap;
import java.util.Locale;

public class DefaultTtsPlayer extends AbstractTtsPlayer implements TextToSpeech.OnInitListener {

  private final TextToSpeech mTts;
  private PlayTask.SegmentCompleteListener mSegmentCompleteListener;
  /**
   * Written by onInit and read by play on other threads, hence volatile.
   */
  private volatile boolean mReady = false;
  private int mTaskId = -1;

  /**
   * Bound to one task id, so callbacks from an utterance replaced by a later play are dropped.
   */
  private static final class OnCompleteListener extends UtteranceProgressListener {
    private final int                mTaskId;
    private final DefaultTtsPlayer mPlayer;

    public OnCompleteListener(DefaultTtsPlayer player, int taskId) {
      mPlayer = player;
      mTaskId = taskId;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
      onSegmentComplete();
    }

    @Override
    public void onError(String utteranceId) {
      onSegmentComplete();
    }

    /**
     * Reads and clears the listener under the player's lock, so a done and an error for the same
     * play fire it only once; the listener itself runs after the lock is released.
     */
    private void onSegmentComplete() {
      PlayTask.SegmentCompleteListener listener;
      synchronized (mPlayer) {
        // For example, a late callback for task 3 after play(..., 4) has set mTaskId to 4 returns
        // here.
        if (mTaskId != mPlayer.mTaskId) {
          return;
        }
        listener = mPlayer.mSegmentCompleteListener;
        if (listener == null) {
          return;
        }
        mPlayer.mSegmentCompleteListener = null;
      }
      listener.onSegmentComplete(mTaskId);
    }
  }

  /**
   * The engine initializes asynchronously and reports back through onInit on this object.
   */
  public DefaultTtsPlayer() {
    Application context = DIDIApplication.getAppContext();
    mTts = new TextToSpeech(context, this);
  }

  @Override
  public void initialize() {
  }

  @Override
  public void release() {
    mTts.shutdown();
    // Cleared so later play calls return false instead of using the shut-down engine.
    mReady = false;
  }

  @Override
  public synchronized void cancel(int taskId) {
    // A negative id stops whatever is playing; a positive one only the current task.
    if ((taskId > 0 && taskId == mTaskId) || taskId < 0) {
      // Takes the same engine lock as play, so stop cannot interleave with play's stop, listener
      // swap and speak.
      synchronized (mTts) {
        mTts.stop();
      }
    }
  }

  @Override
  public synchronized boolean play(String text,
                                   PlayTask.SegmentCompleteListener listener, int taskId) {
    // A rejected call leaves the previous task id and listener untouched.
    if (!mReady || TextUtils.isEmpty(text) || taskId < 0) {
      return false;
    }

    // Set before speaking so the new utterance's callback finds a matching id and listener.
    mSegmentCompleteListener = listener;
    mTaskId = taskId;
    boolean success = false;
    synchronized (mTts) {
      if (mTts.isSpeaking()) {
        mTts.stop();
      }
      mTts.setOnUtteranceProgressListener(new OnCompleteListener(this,
          taskId));
      HashMap<String, String> props = new HashMap<String, String>();
      // The completion callbacks ignore this utterance id and match on the task id instead.
      props.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
      // True only means the engine accepted the request, not that speech finished.
      success = (TextToSpeech.SUCCESS == mTts.speak(text, TextToSpeech.QUEUE_FLUSH, props));
    }
    return success;
  }

  @Override
  public void onInit(int status) {
    mReady = status == TextToSpeech.SUCCESS && mTts != null;
    if (mReady) {
      try {
        Context context = DIDIApplication.getAppContext();
        Locale current = context.getResources().getConfiguration().locale;
        // Uses the app's configured locale, or the JVM default when none is set; a thrown
        // exception is only printed and leaves the engine marked ready.
        mTts.setLanguage(current == null ? Locale.getDefault() : current);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
