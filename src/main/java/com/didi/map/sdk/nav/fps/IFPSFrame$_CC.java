/*
 * Forwards an Object config parameter to setConfigParam after casting it to String.
 */
package com.didi.map.sdk.nav.fps;

public final /* synthetic */ class IFPSFrame$_CC
{
    public static void $default$setConfigParam(final IFPSFrame iFPSFrame, final Object o) {
        iFPSFrame.setConfigParam((String) o);
    }
}
