package com.didi.soda.manager.base;

/**
 * The food-delivery home: refreshes its feed.
 */
public interface ICustomerHomeManager {
    /** Locates the user, then refreshes the home feed; source tells who asked (1 the guide page). */
    void locateThenRefreshHome(int source);
}
