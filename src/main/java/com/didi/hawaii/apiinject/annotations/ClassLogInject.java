/*
 * Type-level marker kept in class files but not readable at runtime; methodReg selects methods,
 * and methodModifiers defaults to public static.
 */
package com.didi.hawaii.apiinject.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Modifier;

/**
 * 类需要打方法埋点
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ClassLogInject {

    String methodReg();

    int methodModifiers() default Modifier.STATIC | Modifier.PUBLIC;
}
