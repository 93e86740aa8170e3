package com.quavaro.v2.model.dao;

/**
 * A database operation of a DAO failed; wraps the SQLite error.
 */
public class DaoException extends Exception {
    public DaoException(Throwable cause) {
        super(cause);
    }
}
