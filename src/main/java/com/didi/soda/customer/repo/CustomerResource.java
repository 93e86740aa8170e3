package com.didi.soda.customer.repo;

import com.didi.app.nova.skeleton.repo.Resource;

/**
 * A food-delivery value with its load state.
 */
public class CustomerResource<T> extends Resource<T> {
    public CustomerResource() {
    }

    public CustomerResource(Status status, T data, int code, String message) {
        super(status, data, code, message);
    }
}
