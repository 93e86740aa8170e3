/*
 * Declares a service that returns a raw parameter map and a local country string.
 */
package com.didichuxing.swarm.launcher.toolkit;

import java.util.HashMap;

public interface NationService {

    HashMap getParams();

    String getLocalCountry();

}
