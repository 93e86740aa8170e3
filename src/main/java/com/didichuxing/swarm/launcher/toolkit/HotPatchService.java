/*
 * Declares a service that reads and writes a numeric hot-patch version.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface HotPatchService {

    long getVersion();

    void setVersion(long version);
}
