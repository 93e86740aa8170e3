// Stand-in for the maker's user-center SDK: the signed-in user's profile.
package com.didi.usercenter.entity;

public class UserInfo {
    private String country_code;
    private GradeInfoV2 gradeInfo;
    private String lang;

    public String getCountry_code() {
        return country_code;
    }

    public GradeInfoV2 getGradeInfo() {
        return gradeInfo;
    }

    /** The language kept in the user's profile, or null. */
    public String getLang() {
        return lang;
    }
}
