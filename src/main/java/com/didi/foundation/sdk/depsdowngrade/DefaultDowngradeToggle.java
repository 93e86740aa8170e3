/*
 * Answers false to every downgrade query, so navigation, map, share, IM, Facebook login and Google
 * login all stay enabled by default.
 */
package com.didi.foundation.sdk.depsdowngrade;

/**
 * Not downgrade by default
 */
class DefaultDowngradeToggle implements DowngradeToggle {

    @Override
    public boolean isDowngradeNavigation() {
        return false;
    }

    @Override
    public boolean isDowngradeMap() {
        return false;
    }

    @Override
    public boolean isDowngradeShare() {
        return false;
    }

    @Override
    public boolean isDowngradeIM() {
        return false;
    }

    @Override
    public boolean isDowngradeFaceBookLogin() {
        return false;
    }

    @Override
    public boolean isDowngradeGoogleLogin() {
        return false;
    }

    /**
     * toggle() also returns false; no state is held, so every call gives the same answer.
     */
    @Override
    public boolean toggle() {
        return false;
    }
}
