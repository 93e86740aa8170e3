/*
 * One instance, created eagerly, holds two mutable fields for the whole process. The setters
 * overwrite them without checks or locking, and the getters return null and false until they are
 * first set.
 */
package com.didi.sdk.app;

/**
 * Holds the business context that is current on the home screen.
 */
public class BusinessContextManager {

    private static final BusinessContextManager INSTANCE = new BusinessContextManager();

    private BusinessContext curBusinessContext;

    private boolean inHomePage;

    public static BusinessContextManager getInstance() {
        return INSTANCE;
    }

    public BusinessContext getCurBusinessContext() {
        return curBusinessContext;
    }

    public void setCurBusinessContext(BusinessContext context) {
        curBusinessContext = context;
    }

    public boolean isInHomePage() {
        return inHomePage;
    }

    public void setInHomePage(boolean inHomePage) {
        this.inHomePage = inHomePage;
    }
}
