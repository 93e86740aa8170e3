/*
 * Declares the operations a speech player provides: setup, teardown, and per-task play and cancel.
 */
package com.didiglobal.oasis.common.tts;

abstract class AbstractTtsPlayer {
  public abstract void initialize();

  public abstract void release();

  public abstract void cancel(int taskId);

  public abstract boolean play(String text, PlayTask.SegmentCompleteListener listener, int taskId);
}
