package com.didi.map.sdk.component;

import android.content.Context;

import com.didi.common.map.Map;

/**
 * A map component: created on a map, configured with its parameter type, started, stopped and
 * destroyed, and told when the map shows or hides.
 */
public interface IBaseComponent<T> {

    void create(Context context, Map map);

    void destroy();

    void setConfigParam(T param);

    void onMapVisible(boolean visible);
}
