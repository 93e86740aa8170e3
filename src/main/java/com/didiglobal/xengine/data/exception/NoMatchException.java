/*
 * Checked exception with a message; parseFailedMap records one for each template id that lacks
 * data.
 */
package com.didiglobal.xengine.data.exception;

public class NoMatchException extends Exception {
    public NoMatchException(String msg) {
        super(msg);
    }
}
