// Stand-in for the maker's card-panel SDK (xpanel): base of the animators that move a message view (the view is held weakly).
package com.didichuxing.xpanel.message;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

abstract class MessageAnimatorProxy implements ValueAnimator.AnimatorUpdateListener {
    protected WeakReference<View> target;

    MessageAnimatorProxy(View view) {
        target = new WeakReference<>(view);
    }
}
