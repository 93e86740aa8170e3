// Stand-in for the maker's toggle SDK: the parameters of a toggle's experiment.
package com.didichuxing.apollo.sdk;

public interface IExperiment {
    /** The parameter's value, or the default when it is not set or has another type. */
    <T> T getParam(String key, T defaultValue);
}
