package com.didi.map.global.flow.component.departure;

/**
 * Remembers whether the user set the departure point by hand (then location warnings are not
 * shown for it).
 */
public final class DepartureDB {
    private static final DepartureDB INSTANCE = new DepartureDB();

    private volatile boolean userSet;

    private DepartureDB() {
    }

    public static DepartureDB getInstance() {
        return INSTANCE;
    }

    public boolean getIsUserSet() {
        return userSet;
    }

    public void setIsUserSet(boolean userSet) {
        this.userSet = userSet;
    }
}
