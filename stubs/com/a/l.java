// The support library's TransitionManager as present under its shrunk name (com.a.l): a() hands
// on to the platform's TransitionManager.beginDelayedTransition.
package com.a;

import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;

public final class l {
    private l() {
    }

    public static void a(ViewGroup sceneRoot, Transition transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}
