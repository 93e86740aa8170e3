// Stand-in for the maker's plugin toolkit (swarm): the user's city changed, as reported to plugins.
package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

public class CityChangeEvent extends EventObject {
    private final int oldCityId;
    private final int newCityId;

    public CityChangeEvent(Object source, int oldCityId, int newCityId) {
        super(source);
        this.oldCityId = oldCityId;
        this.newCityId = newCityId;
    }

    public int getOldCityId() {
        return oldCityId;
    }

    public int getNewCityId() {
        return newCityId;
    }
}
