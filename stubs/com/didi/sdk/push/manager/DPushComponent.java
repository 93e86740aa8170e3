// Stand-in for the maker's push SDK: a business push component that the push manager starts and stops.
package com.didi.sdk.push.manager;

import android.content.Context;

public interface DPushComponent {

    void initPush(Context context);

    void startPush();

    void stopPush();

    void dispatcherPush(String pushType, DPushBody pushBody);
}
