// Stand-in for the maker's small Redux library (jadux) that the food-delivery pages use: an action, its type and its payload.
package com.didi.soda.jadux;

public class Action {
    private final String type;
    private final Object payload;

    public Action(String type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }
}
