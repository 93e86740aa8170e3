/*
 * Declares one method that returns a full version string.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface VersionService {

    String getFullVersion();

}
