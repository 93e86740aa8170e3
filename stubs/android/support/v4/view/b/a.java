// The support library's FastOutLinearInInterpolator as present under its shrunk name (android.support.v4.view.b.a):
// the real interpolator.
package android.support.v4.view.b;

public class a extends android.support.v4.view.animation.FastOutLinearInInterpolator {
}
