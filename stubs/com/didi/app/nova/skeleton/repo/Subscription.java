// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: a subscription to a repo, ended by unsubscribe.
package com.didi.app.nova.skeleton.repo;

public interface Subscription {
    void unsubscribe();
}
