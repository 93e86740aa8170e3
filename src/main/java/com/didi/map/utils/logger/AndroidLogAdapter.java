/*
 * A log adapter that accepts every priority and tag and passes each line unchanged to its format
 * strategy, which by default is a pretty strategy with the builder's defaults.
 */
package com.didi.map.utils.logger;

/**
 * Sends every line to logcat through its format strategy.
 */
public class AndroidLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public AndroidLogAdapter() {
        this(PrettyFormatStrategy.newBuilder().build());
    }

    public AndroidLogAdapter(FormatStrategy formatStrategy) {
        // A null strategy is refused here, so log never dereferences null.
        if (formatStrategy == null) {
            throw new NullPointerException();
        }
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
