/*
 * Declares a single transmit operation that accepts any object as its data.
 */
package com.didichuxing.swarm.toolkit;

public interface TransmissionService {

    void transmit(Object data);
}
