/*
 * Holds one group of country rules under a letter; the rule list starts empty and non-null, and
 * toString prints both fields.
 */
package com.didi.unifylogin.country;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

public class CountrySectionData {

    public List<CountryListResponse.CountryRule> countryRules = new ArrayList<>();
    public String letter;

    @Override
    public String toString() {
        return "CountrySectionData{" +
                "countryRules=" + countryRules +
                ", letter=" + letter +
                '}';
    }
}
