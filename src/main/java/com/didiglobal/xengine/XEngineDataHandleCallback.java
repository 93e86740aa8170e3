package com.didiglobal.xengine;

import com.didiglobal.xengine.data.model.XEDataHandleModel;

/**
 * Told when a response carries an "xEngine_data_handle" instruction (intercept or dispatch).
 */
public interface XEngineDataHandleCallback {

    void onDataHandle(XEDataHandleModel model);

    /** True when the dispatched data is filtered out here, so the current scene keeps it. */
    boolean isFiltered(String filter);
}
