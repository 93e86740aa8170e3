package com.didi.component.core;

/**
 * Fragment transition animations of a page switch: enter, exit, pop enter, pop exit (0 = none).
 */
public class Animations {

    public final int enter;
    public final int exit;
    public final int popEnter;
    public final int popExit;

    public Animations(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
