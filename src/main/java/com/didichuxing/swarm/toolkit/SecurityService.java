/*
 * Declares one method that returns a security id string.
 */
package com.didichuxing.swarm.toolkit;

public interface SecurityService {

    String getSecurityId();

}
