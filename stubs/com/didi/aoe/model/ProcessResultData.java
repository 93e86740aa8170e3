// Stand-in for the maker's on-device inference SDK (AoE): the serialized output of one inference as the process service returns it.
package com.didi.aoe.model;

import java.util.HashMap;
import java.util.Map;

public class ProcessResultData {
    private final byte[] data;
    private final Map<String, Object> performanceData;

    public ProcessResultData(byte[] data, Map<String, Object> performanceData) {
        this.data = data;
        this.performanceData = performanceData == null ? new HashMap<>() : performanceData;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, Object> getPerformanceData() {
        return performanceData;
    }
}
