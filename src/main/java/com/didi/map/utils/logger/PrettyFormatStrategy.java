/*
 * A format strategy that builds the output tag and can prefix the calling thread's name before
 * handing the line to a log strategy. Instances are made only through the builder, and the log
 * strategy is logcat unless the builder sets another one.
 */
package com.didi.map.utils.logger;

/**
 * Prefixes each line with the thread name when asked and writes it under "tag" or "tag-subtag".
 */
public class PrettyFormatStrategy implements FormatStrategy {

    private final String tag;
    private final boolean showThreadInfo;
    private final LogStrategy logStrategy;

    private PrettyFormatStrategy(Builder builder) {
        tag = builder.tag;
        showThreadInfo = builder.showThreadInfo;
        // A builder with no log strategy falls back to logcat.
        logStrategy = builder.logStrategy == null ? new LogcatLogStrategy() : builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        // A one-shot tag that is null, empty or equal to the base tag is dropped; otherwise it is
        // appended, so base "MAP" with "nav" gives "MAP-nav".
        String t = onceOnlyTag == null || onceOnlyTag.isEmpty() || onceOnlyTag.equals(tag) ? tag : tag + "-" + onceOnlyTag;
        // With thread info on, a line "ok" logged from the main thread reads "Thread: main ok".
        String m = showThreadInfo ? "Thread: " + Thread.currentThread().getName() + " " + message : message;
        logStrategy.log(priority, t, m);
    }

    /** Builds a pretty format strategy. */
    public static class Builder {
        /**
         * The defaults are the tag PRETTY_LOGGER with thread info shown.
         */
        private String tag = "PRETTY_LOGGER";
        private boolean showThreadInfo = true;
        private int methodCount = 2;
        private int methodOffset;
        private LogStrategy logStrategy;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder showThreadInfo(boolean show) {
            this.showThreadInfo = show;
            return this;
        }

        public Builder methodCount(int count) {
            this.methodCount = count;
            return this;
        }

        public Builder methodOffset(int offset) {
            this.methodOffset = offset;
            return this;
        }

        public Builder logStrategy(LogStrategy strategy) {
            this.logStrategy = strategy;
            return this;
        }

        public PrettyFormatStrategy build() {
            return new PrettyFormatStrategy(this);
        }
    }
}
