// The support library's FastOutSlowInInterpolator as present under its shrunk name (android.support.v4.view.b.b):
// the real interpolator.
package android.support.v4.view.b;

public class b extends android.support.v4.view.animation.FastOutSlowInInterpolator {
}
