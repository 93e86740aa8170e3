/*
 * A builder gathers a tag, message, category, module and extra values; build flattens them into
 * one line, and info or error sends it to LogUtil.
 */
package com.didi.soda.customer.foundation.log;

import com.didi.soda.customer.foundation.log.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A record of what the user or the app did, for the business log: a tag, a message, its category
 * and module, and further named values.
 */
public final class RecordTracker {
    private final String mTag;
    private final String mLine;

    private RecordTracker(String tag, String line) {
        mTag = tag;
        mLine = line;
    }

    public void info() {
        LogUtil.i(mTag, mLine);
    }

    public void error() {
        LogUtil.e(mTag, mLine);
    }

    /** Builds one record. */
    public static final class Builder {
        private String mTag = "RecordTracker";
        private String mMessage;
        private String mLogCategory = "";
        private String mLogModule = "";
        /**
         * Insertion order is kept, so extras print in the order they were first set; setting a key
         * again replaces its value.
         */
        private final Map<String, Object> mOtherParams = new LinkedHashMap<>();

        public static Builder create() {
            return new Builder();
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setLogCategory(String logCategory) {
            mLogCategory = logCategory;
            return this;
        }

        public Builder setLogModule(String logModule) {
            mLogModule = logModule;
            return this;
        }

        public Builder setOtherParam(String key, Object value) {
            mOtherParams.put(key, value);
            return this;
        }

        public RecordTracker build() {
            // Parts join with no separator, then a space and the map: category "a", module "b",
            // message "c" and x=1 give "abc {x=1}"; an unset message prints "null".
            return new RecordTracker(mTag, mLogCategory + mLogModule + mMessage + " " + mOtherParams);
        }
    }
}
