package com.didiglobal.oasis.common.ttsext.queue;

/**
 * tts任务类型
 */
public enum TTSPriority {
    /**
     * 无效类型
     */
    INVALID(-1),

    /**
     * 手动点击播放 首页TTS
     */
    MANUAL(0),

    /**
     * API 单条PUSH消息
     */
    PUSH_MSG(1),

    /**
     * 语音导航指令
     */
    NAVI(2),

    /**
     * 乘客单常用播报指令，如：已上车，开始计费
     */
    ORDER(3),

    /**
     * Push high priority 高优先级PUSH播报（如：乘客下单后，马上需要司机接单）
     */
    PUSH_MSG_HP(4),
    ;

    private final int mValue;

    /**
     * Task.compareTo sorts higher values first, so PUSH_MSG_HP (4) goes ahead of MANUAL (0) and
     * INVALID (-1) goes last.
     */
    TTSPriority(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
