// Stand-in for the maker's SPI annotation: marks a provider class; the plain index under META-INF/service-index lists it.
package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
    /** The service types this class provides. */
    Class<?>[] value();

    /** Name under which {@code ServiceLoader.load(type, alias)} finds it. */
    String alias() default "";
}
