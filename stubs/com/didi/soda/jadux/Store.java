// Stand-in for the maker's small Redux library (jadux): holds a state, reduces each dispatched action into it and tells the subscribers.
package com.didi.soda.jadux;

import java.util.ArrayList;
import java.util.List;

public class Store<S> {
    /** Told of the state after each action. */
    public interface Subscriber<S> {
        void onStateChanged(S state);
    }

    private final Reducer<S> reducer;
    private final List<Subscriber<S>> subscribers = new ArrayList<>();
    private S state;

    public Store(Reducer<S> reducer, S initState) {
        this.reducer = reducer;
        this.state = initState;
    }

    public S getState() {
        return state;
    }

    public void dispatch(Action action) {
        state = reducer.reduce(state, action);
        for (Subscriber<S> subscriber : new ArrayList<>(subscribers)) {
            subscriber.onStateChanged(state);
        }
    }

    public void subscribe(Subscriber<S> subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(Subscriber<S> subscriber) {
        subscribers.remove(subscriber);
    }
}
