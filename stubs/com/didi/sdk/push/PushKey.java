// Stand-in for the maker's long-connection push client: the key a listener subscribes under (the
// message type of the app's push messages).
package com.didi.sdk.push;

public final class PushKey {
    private final String key;

    private PushKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PushKey && ((PushKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public static final class Creator {
        private Creator() {
        }

        public static PushKey createAppPushMsgKey(int msgType) {
            return new PushKey("app_push_msg_" + msgType);
        }
    }
}
