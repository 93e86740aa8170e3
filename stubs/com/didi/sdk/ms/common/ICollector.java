// Stand-in for the maker's mobile-services layer (Google/Huawei services): the analytics collector a business may start; no such services here.
package com.didi.sdk.ms.common;

import android.app.Application;

public interface ICollector {
    void initFirebaseApp(Application application);
}
