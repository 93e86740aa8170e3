/*
 * isFilter returns false for every task, so no task is muted.
 */
package com.didiglobal.oasis.common.tts;

import com.didiglobal.oasis.common.ttsext.queue.Task;

public final class MuteFilter {

  private MuteFilter() {
  }

  public static boolean isFilter(Task task) {
    return false;
  }
}
