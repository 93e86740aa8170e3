package com.didichuxing.swarm.toolkit;

/**
 * Defines an interface that expose the business information.
 *
 */
public interface BusinessContextService {

    /**
     * Returns the business id as a String.
     */
    String getBusinessId();
}
