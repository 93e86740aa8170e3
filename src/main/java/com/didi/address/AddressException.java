package com.didi.address;

/**
 * The suggestion page could not be opened (no host, bad parameters).
 */
public class AddressException extends Exception {
    public AddressException(String message) {
        super(message);
    }
}
