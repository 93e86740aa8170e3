/*
 * Declares writing log strings to a file logger and setting its path, identity, debug mode and
 * rules.
 */
package com.didi.hawaii.log;

public interface FileLogger {

    void log(String log);

    void setPath(String path);

    void setPhoneNumber(String number);

    void close();

    void reset();

    void setPackageName(String name);

    void setDebug(boolean debug);

    void setRule(String rule);

    void setPackageRelatedRules(String rules);
}
