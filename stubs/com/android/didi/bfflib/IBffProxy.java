// Stand-in for the maker's BFF request library: the description of one BFF call.
package com.android.didi.bfflib;

import android.content.Context;

import com.didichuxing.foundation.rpc.RpcService;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public interface IBffProxy {

    /** One BFF call: API name, parameters and the callback that gets the JSON answer. */
    final class Ability {
        final Context context;
        final String api;
        final Map<String, Object> params;
        final RpcService.Callback<JsonObject> callback;

        private Ability(Builder builder) {
            context = builder.context;
            api = builder.api;
            params = builder.params;
            callback = builder.callback;
        }

        public static final class Builder {
            private final Context context;
            private final String api;
            private Map<String, Object> params = new HashMap<>();
            private RpcService.Callback<JsonObject> callback;

            public Builder(Context context, String api) {
                this.context = context;
                this.api = api;
            }

            public Builder setParams(Map<String, Object> params) {
                this.params = params;
                return this;
            }

            public Builder setCallback(RpcService.Callback<JsonObject> callback) {
                this.callback = callback;
                return this;
            }

            public Ability build() {
                return new Ability(this);
            }
        }
    }
}
