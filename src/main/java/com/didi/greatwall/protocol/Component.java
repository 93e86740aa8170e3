/*
 * Component lifecycle in which onCreate receives the listener for reporting results and onDestroy
 * ends it.
 */
package com.didi.greatwall.protocol;

import android.content.Context;
import android.os.Bundle;

/**
 * 功能组件的Base接口
 */
public interface Component {

    void onCreate(Context context, Bundle savedInstance, ComponentListener modelListener);

    void onDestroy();
}
