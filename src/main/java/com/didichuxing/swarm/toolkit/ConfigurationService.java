/*
 * Declares lookup of a named configuration as a stream; the lookup may throw IOException.
 */
package com.didichuxing.swarm.toolkit;

import java.io.IOException;
import java.io.InputStream;

public interface ConfigurationService {

    InputStream getConfiguration(String name) throws IOException;
}
