// Stand-in for the maker's status-bar helper: the implementation used where the status bar icons cannot be made dark (before API 23).
package com.didi.commoninterfacelib.statuslightning.impl;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;

public class NoneLightningCompatImpl implements StatusBarLightingCompat.Impl {
}
