// Stand-in for the maker's user-center SDK: the signed-in user's profile.
package com.didi.usercenter.entity;

public class UserInfo {
    private String country_code;
    private GradeInfoV2 gradeInfo;

    public String getCountry_code() {
        return country_code;
    }

    public GradeInfoV2 getGradeInfo() {
        return gradeInfo;
    }
}
