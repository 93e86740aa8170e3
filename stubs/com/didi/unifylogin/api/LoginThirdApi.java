// Stand-in for the maker's sign-in SDK: texts a host gives the verify-code pages (kept for them).
package com.didi.unifylogin.api;

public final class LoginThirdApi {
    private static String inputNewPhoneTitle;
    private static String inputNewPhoneSubTitle;
    private static String inputCodeTitle;

    private LoginThirdApi() {
    }

    public static void setInputNewPhoneTitle(String title) {
        inputNewPhoneTitle = title;
    }

    public static void setInputNewPhoneSubTitle(String subTitle) {
        inputNewPhoneSubTitle = subTitle;
    }

    public static void setInputCodeTitle(String title) {
        inputCodeTitle = title;
    }

    public static String getInputNewPhoneTitle() {
        return inputNewPhoneTitle;
    }

    public static String getInputNewPhoneSubTitle() {
        return inputNewPhoneSubTitle;
    }

    public static String getInputCodeTitle() {
        return inputCodeTitle;
    }
}
