/*
 * Groups login-strategy string constants in two nested holders, where each constant's value is
 * identical to its own field name.
 */
package com.didi;

public class NinjaKeyConstants {

    public static class StrategyConstants {

        public static final String FACEBOOK_LOGIN = "FACEBOOK_LOGIN";

        public static final String GOOGLE_LOGIN = "GOOGLE_LOGIN";

    }

    public static class Key {

        public static final String FACEBOOK_LOGIN = "FACEBOOK_LOGIN";

        public static final String GOOGLE_LOGIN = "GOOGLE_LOGIN";

    }

}
