package com.didichuxing.swarm.toolkit;

/**
 * Defines an interface that expose distribution information.
 *
 */
public interface DistributionService {

    /**
     * Returns the distribution channel id as a String.
     */
    String getChannelId();
}
