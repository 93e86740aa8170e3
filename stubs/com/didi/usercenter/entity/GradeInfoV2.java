// Stand-in for the maker's user-center SDK: a user's membership grade.
package com.didi.usercenter.entity;

public class GradeInfoV2 {
}
