// Stand-in for the maker's small Redux library (jadux): works out the next state from the state and an action.
package com.didi.soda.jadux;

public interface Reducer<S> {
    S reduce(S state, Action action);
}
