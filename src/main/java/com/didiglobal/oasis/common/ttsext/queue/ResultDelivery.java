package com.didiglobal.oasis.common.ttsext.queue;

/**
 * Interface for tts task, such as play start, complete
 * 任务TTS播放结束
 */
public interface ResultDelivery {

    /**
     * Same delivery as the overload below, without a runnable.
     */
    public void postResult(Task<?, ?> task, Result<?> result);

    /**
     * 任务的过程通知，目前有错误和播放中通知状态
     */
    public void postResult(Task<?, ?> task, Result<?> result, Runnable runnable);

    /**
     * Delivers an error for the given task.
     */
    public void postError(Task<?, ?> task, Throwable error);

}
