// Stand-in for the maker's foundation library: reads the type argument a subclass gives its generic superclass.
package com.didichuxing.foundation.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeResolver {

    private TypeResolver() {
    }

    /**
     * The first type argument of the nearest parameterized superclass of {@code clazz}, e.g.
     * {@code Foo} for {@code class L extends Listener<Foo>} (a parameterized argument such as
     * {@code Wrap<Foo>} is returned whole); Object when none is given.
     */
    public static Type getSuperclassTypeParameter(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
                return Object.class;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
