// The support library's ViewPropertyAnimatorListenerAdapter as present under its shrunk name
// (android.support.v4.view.al): the real adapter, so its callbacks keep their names.
package android.support.v4.view;

public class al extends ViewPropertyAnimatorListenerAdapter {
}
