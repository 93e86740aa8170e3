/*
 * Declares one method that maps an int argument to a trace id string.
 */
package com.didichuxing.swarm.toolkit;

public interface TraceIdService {

    String getTraceId(int r);
}
