// Stand-in for the maker's Nova app framework (skeleton repo): a value that tells its subscribers each change while their scope lives; a subscriber may
// skip the value already held ("sticky" notice) with shutViscidityNotice.
package com.didi.app.nova.skeleton.repo;

import com.didi.app.nova.skeleton.ScopeContext;

public class LiveData<T> {
    private final Repo<T> repo = new Repo<>();
    private boolean hasValue;

    public void setValue(T value) {
        hasValue = true;
        repo.setValue(value);
    }

    public T getValue() {
        return repo.getValue();
    }

    public Subscriber from() {
        return new Subscriber();
    }

    /** How one subscriber hears the changes. */
    public final class Subscriber {
        private boolean sticky = true;

        /** Do not hear the value held at subscription time, only later changes. */
        public Subscriber shutViscidityNotice() {
            sticky = false;
            return this;
        }

        public Subscription subscribe(ScopeContext context, final Action<T> action) {
            if (sticky && hasValue) {
                action.call(repo.getValue());
            }
            return repo.subscribe(context, new Action1<T>() {
                @Override
                public void call(T value) {
                    action.call(value);
                }
            });
        }
    }
}
