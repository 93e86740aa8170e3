// Stand-in for the renamed degrade SDK: told the stack trace text of a crash.
package com.taldario.sdk.degrade;

public interface ICrashListener {
    void onCrashed(String errorInfo);
}
