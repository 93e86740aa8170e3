package com.didi.addressold.vamos;

/**
 * The vamos suggestion page could not be opened (no host, bad parameters).
 */
public class AddressException extends Exception {
    public AddressException(String message, Throwable cause) {
        super(message, cause);
    }
}
