/*
 * Static handlers for MapNotExistApiException. Both method bodies are empty, so each call returns
 * without rethrowing or printing.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

public class MapExceptionHandler {

    public static void handleMapNotExistApiException(MapNotExistApiException e) throws MapNotExistApiException {
    }

    public static void printMapNotExistApiException(MapNotExistApiException e) {
    }
}
