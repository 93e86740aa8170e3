/*
 * Replaces the static mApollo instance inside Apollo with a dynamic proxy so that chosen toggles
 * can be forced from code. hookApollo reads the real ApolloImpl by reflection, wraps it in
 * ApolloInvocationHandler and writes the proxy back into the same field. The proxy forwards every
 * call and rewrites only the getToggle results whose names are in the map. Hook only once, because
 * a second call finds the proxy in the field and fails the ApolloImpl cast.
 */
package com.didi.hawaii.ar;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloImpl;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public final class ApolloMocker {

    private ApolloMocker() {
    }

    /**
     * The map is kept by reference, so entries changed after hooking affect later getToggle calls.
     * A null raw instance raises IllegalStateException, which is not caught here.
     */
    public static void hookApollo(Map<String, MockedValue> hookedApollo) {
        try {
            // If this class is missing, the exception is only printed and Apollo is left
            // untouched.
            Class apolloInterface = Class.forName("com.didichuxing.apollo.sdk.IApollo");
            ApolloImpl raw = getRawApollo();
            if (raw == null) {
                throw new IllegalStateException("Hook failed, because source code has changed!");
            }
            ApolloInvocationHandler invocationHandler = new ApolloInvocationHandler(hookedApollo,
                    raw);
            Object hooked = Proxy.newProxyInstance(ApolloMocker.class.getClassLoader(),
                    new Class[]{apolloInterface}, invocationHandler);

            injectMocked(hooked);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing Apollo.class as the target works only for a static field. Returns null when the
     * field is missing or unreadable.
     */
    private static ApolloImpl getRawApollo() {
        try {
            final Field apolloField = Apollo.class.getDeclaredField("mApollo");
            apolloField.setAccessible(true);
            return (ApolloImpl) apolloField.get(Apollo.class);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reflection errors are printed, and the original instance stays in place.
     */
    private static void injectMocked(Object mocked) {
        try {
            final Field apolloField = Apollo.class.getDeclaredField("mApollo");
            apolloField.setAccessible(true);
            apolloField.set(Apollo.class, mocked);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class ApolloInvocationHandler implements InvocationHandler {

        private Map<String, MockedValue> hookedApollo;

        private ApolloImpl raw;

        private ApolloInvocationHandler(Map<String, MockedValue> hookedApollo, ApolloImpl raw) {
            this.hookedApollo = hookedApollo;
            this.raw = raw;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The real toggle is fetched before the map lookup, so names absent from the map
            // return it unchanged; args[0] must be the String name.
            if (method.getName().equals("getToggle")) {
                String name = (String) args[0];
                IToggle toggle = (IToggle) method.invoke(raw, args);
                MockedValue mockedValue = hookedApollo.get(name);
                if (mockedValue == null) {
                    return toggle;
                }
                // Builds a fresh toggle proxy on every mocked call.
                ToggleInvocationHandler toggleHandler = new ToggleInvocationHandler(mockedValue.allow, toggle, mockedValue.experiment);
                return Proxy.newProxyInstance(ApolloMocker.class.getClassLoader(),
                        new Class[]{IToggle.class}, toggleHandler);
            } else {
                return method.invoke(raw, args);
            }
        }
    }

    /**
     * allow() comes from the mocked flag; getExperiment() returns the mocked experiment, or the
     * real one when that is null; every other method is forwarded.
     */
    private static class ToggleInvocationHandler implements InvocationHandler {

        private boolean allow;

        private IToggle raw;

        private IExperiment experiment;

        private ToggleInvocationHandler(boolean allow, IToggle raw, IExperiment experiment) {
            this.allow = allow;
            this.raw = raw;
            this.experiment = experiment;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("allow")) {
                return allow;
            } else if (method.getName().equals("getExperiment")) {
                if (experiment == null) {
                    return method.invoke(raw, args);
                } else {
                    return experiment;
                }
            } else {
                return method.invoke(raw, args);
            }
        }
    }

    /**
     * Example: new MockedValue(true, null) forces allow() to true and leaves the real experiment
     * in place.
     */
    public static class MockedValue {

        public final boolean allow;

        public final IExperiment experiment;

        public MockedValue(boolean allow, IExperiment experiment) {
            this.allow = allow;
            this.experiment = experiment;
        }
    }
}
