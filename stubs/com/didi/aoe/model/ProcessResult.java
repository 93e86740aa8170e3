// Stand-in for the maker's on-device inference SDK (AoE): the output of one inference with its timing.
package com.didi.aoe.model;

import java.util.Map;

public class ProcessResult<T> {
    private T data;
    private Map<String, Object> performanceData;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Map<String, Object> getPerformanceData() {
        return performanceData;
    }

    public void setPerformanceData(Map<String, Object> performanceData) {
        this.performanceData = performanceData;
    }
}
