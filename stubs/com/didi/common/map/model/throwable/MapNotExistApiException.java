package com.didi.common.map.model.throwable;

/** Stand-in map renderer (host): thrown when the map behind an element is gone. */
public class MapNotExistApiException extends Exception {
    public MapNotExistApiException(String message) {
        super(message);
    }
}
