/*
 * Formats an AspectJ source location as enclosing type name, colon, line number.
 */
package com.didi.sdk.apm.aspect;

import org.aspectj.lang.reflect.SourceLocation;

class BaseAspect {
    static String getDisplaySourceLocation(SourceLocation sl) {
        return sl.getWithinType().getName() + ":" + sl.getLine();
    }
}
