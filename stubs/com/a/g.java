// The support library's AutoTransition as present under its shrunk name (com.a.g): hands on to
// the platform's android.transition.AutoTransition.
package com.a;

public class g extends android.transition.AutoTransition {
}
