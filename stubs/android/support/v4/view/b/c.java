// The support library's LinearOutSlowInInterpolator as present under its shrunk name (android.support.v4.view.b.c):
// the real interpolator.
package android.support.v4.view.b;

public class c extends android.support.v4.view.animation.LinearOutSlowInInterpolator {
}
