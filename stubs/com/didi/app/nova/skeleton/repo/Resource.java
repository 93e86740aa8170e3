// Stand-in for the maker's Nova app framework (skeleton repo): a loaded value with its load state.
package com.didi.app.nova.skeleton.repo;

public class Resource<T> {
    /** Where the load is. */
    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }

    public Status status;
    public T data;
    public int code;
    public String message;

    public Resource() {
    }

    public Resource(Status status, T data, int code, String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }
}
