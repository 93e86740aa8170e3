package com.quavaro.injection.module;

/**
 * The application-wide bindings of the legacy pick-up component; everything it binds comes from
 * the application component, so it adds nothing of its own.
 */
public class AppModule {
}
