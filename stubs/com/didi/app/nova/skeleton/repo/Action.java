// Stand-in for the maker's Nova app framework (skeleton repo): what a subscriber does with each new value.
package com.didi.app.nova.skeleton.repo;

public interface Action<T> {
    void call(T value);
}
