package com.didi.sdk.app;

import android.content.Intent;

/**
 * Moves a business from home to one of its pages (a Fragment named by the intent's component)
 * and back.
 */
public interface INavigation {

    /** Shows the page named by the intent over home; the intent's extras become its arguments. */
    void transition(BusinessContext businessContext, Intent intent, TransactionAnimation animation);

    void transition(BusinessContext businessContext, Intent intent);

    /** Takes the top business page off; true when there was one. */
    boolean popBackStack();

    /** Enter, exit, pop-enter and pop-exit animations of a page change (0 for none). */
    class TransactionAnimation {
        public final int enter;
        public final int exit;
        public final int popEnter;
        public final int popExit;

        public TransactionAnimation(int enter, int exit, int popEnter, int popExit) {
            this.enter = enter;
            this.exit = exit;
            this.popEnter = popEnter;
            this.popExit = popExit;
        }
    }
}
