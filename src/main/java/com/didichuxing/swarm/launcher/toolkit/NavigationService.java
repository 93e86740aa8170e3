/*
 * Declares one boolean query, isHomePage, for implementations to answer.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface NavigationService {

    boolean isHomePage();

}
