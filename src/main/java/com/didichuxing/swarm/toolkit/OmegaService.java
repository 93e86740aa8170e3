/*
 * Declares access to a log directory and to an array of log files.
 */
package com.didichuxing.swarm.toolkit;

import java.io.File;

public interface OmegaService {

    File getLogDirectory();

    File[] getLogPaths();

}
