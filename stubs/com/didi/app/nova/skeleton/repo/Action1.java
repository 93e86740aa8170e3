// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: what a subscriber does with each new value.
package com.didi.app.nova.skeleton.repo;

public abstract class Action1<T> {
    public abstract void call(T value);
}
