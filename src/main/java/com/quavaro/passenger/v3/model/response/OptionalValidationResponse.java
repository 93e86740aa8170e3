/*
 * Response with a validated flag and a message. It has no setters, so the fields stay false and
 * null unless something fills them from outside.
 */
package com.quavaro.passenger.v3.model.response;

public class OptionalValidationResponse {
    private boolean validated;
    private String message;

    public boolean isValidated() {
        return validated;
    }

    public String getMessage() {
        return message;
    }
}
