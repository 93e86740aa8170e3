// Stand-in for the maker's sign-in SDK: the countries whose phone numbers can sign in.
package com.didi.unifylogin.base.net.pojo.response;

import java.util.List;

public class CountryListResponse extends BaseResponse {
    public List<CountryRule> countries;

    public static class CountryRule {
        public int country_id;
        public String calling_code;
        public String name;

        @Override
        public String toString() {
            return name + " " + calling_code;
        }
    }
}
