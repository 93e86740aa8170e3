// Stand-in for the renamed degrade SDK: decides from a value (such as the app version) whether a degraded feature comes back.
package com.taldario.sdk.degrade.gnav.restorerule;

public interface IRestoreRule<T> {
    boolean needRestore(T value);
}
