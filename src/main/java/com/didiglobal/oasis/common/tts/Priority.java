package com.didiglobal.oasis.common.tts;

/**
 * Priority a caller gives a voice message; the queue maps it to its TTSPriority.
 */
public enum Priority {
    INVALID,
    MANUAL,
    PUSH_MSG,
    NAVI,
    ORDER,
    PUSH_MSG_HP
}
