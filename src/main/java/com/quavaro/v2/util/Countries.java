package com.quavaro.v2.util;

import android.content.res.Resources;

import com.quavaro.R;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.model.Country;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Country lookups over the countries_* string arrays. These arrays must be parallel: one index
 * describes the same country in each of them.
 */
public class Countries {
	private static final Map<String, Country> countries;
	
	static {
		// Pins phone codes shared by several countries to one country, e.g. "+1" always gives USA.
		// The values come from the arrays when the class loads.
		countries = new HashMap<String, Country>(); 
		
		countries.put("+1", getCountryByAlpha3("USA"));
		countries.put("+7", getCountryByAlpha3("RUS"));
		countries.put("+44", getCountryByAlpha3("GBR"));
		countries.put("+47", getCountryByAlpha3("NOR"));
		countries.put("+61", getCountryByAlpha3("AUS"));
		countries.put("+212", getCountryByAlpha3("MAR"));
		countries.put("+262", getCountryByAlpha3("REU"));
		countries.put("+358", getCountryByAlpha3("FIN"));
		countries.put("+590", getCountryByAlpha3("GLP"));
		countries.put("+599", getCountryByAlpha3("CUW"));
	}
	
	
	
	
    /**
     * Get the Country object based on its ALPHA-2 code.
     * Returns null in case no country is found to matches its ALPHA-2 code.
     *
     * @param alpha2 the ALPHA-2 code of the country
     *
     * @return the country with that ALPHA-2 code, or null, in case it cannot be found.
     */
    public static Country getCountryByAlpha2(String alpha2) {
        if (alpha2 != null) {
            // English locale keeps uppercasing independent of the device's locale rules. The match
            // is exact after that, so "br" finds "BR".
            alpha2 = alpha2.toUpperCase(Locale.ENGLISH);
            String[] stringArray = UserApp.getContext().getResources().getStringArray(R.array.countries_alpha2);
            for (int i = 0; i < stringArray.length; i++) {
                String country = stringArray[i];
                if (country.equals(alpha2)) {
                    return getCountryByArrayPossition(i);
                }
            }
        }
        return null;
    }


    /**
     * Get the Country object based on its ALPHA-3 code.
     * Returns null in case no country is found that matches its ALPHA-3 code.
     *
     * @param alpha3 the ALPHA-3 code of the country
     *
     * @return the country with that ALPHA-3 code, or null, in case it cannot be found.
     */
    public static Country getCountryByAlpha3(String alpha3) {
        if (alpha3 != null) {
            alpha3 = alpha3.toUpperCase(Locale.ENGLISH);
            String[] alpha3Countries = UserApp.getContext().getResources().getStringArray(R.array.countries_alpha3);
            for (int i = 0; i < alpha3Countries.length; i++) {
                String country = alpha3Countries[i];
                if (country.equals(alpha3)) {
                    return getCountryByArrayPossition(i);
                }
            }
        }
        return null;
    }


    /**
     * Get the country object using the country DDI.
     * Returns null in case the country is not found.
     *
     * @param ddi The country DDI.
     *
     * @return The matching country, or null in case it is not found.
     */

    public static Country getCountryByDDI(String ddi) {
        // A code missing from the map, or mapped to null, falls back to the first array entry with
        // that phone code. A null ddi ends with null.
        Country country = countries.get(ddi);
        if (country == null) {
            String phoneCountryCode[] = UserApp.getContext().getResources().getStringArray(R.array.countries_phone_code);
            for (int i = 0; i < phoneCountryCode.length; i++) {
                String countryPhoneCode = phoneCountryCode[i];
                if (countryPhoneCode.equals(ddi)) {
                    return getCountryByArrayPossition(i);
                }
            }
            return null;
        }
        return country;
    }

    /**
     * Get's the country from string array arrays countries_*.
     *
     * @param arrayPossition The array possition.
     *
     * @return The Country at that position, or null if the position is out of range.
     */
    public static Country getCountryByArrayPossition(int arrayPossition) {
        Country country = null;
        Resources resources = UserApp.getContext().getResources();
        String[] countriesNames = resources.getStringArray(R.array.countries_names);
        // Only the names array length is checked, so the alpha2, alpha3 and phone code arrays must
        // be at least as long.
        if (arrayPossition >= 0 && arrayPossition < countriesNames.length) {
            country = new Country();
            country.setName(countriesNames[arrayPossition]);
            country.setAlpha2(resources.getStringArray(R.array.countries_alpha2)[arrayPossition]);
            country.setAlpha3(resources.getStringArray(R.array.countries_alpha3)[arrayPossition]);
            country.setPhoneCode(resources.getStringArray(R.array.countries_phone_code)[arrayPossition]);
        }

        return country;
    }

    /** The country at this position of the countries_* arrays. */
    public static Country getCountryByArrayPosition(int arrayPosition) {
        return getCountryByArrayPossition(arrayPosition);
    }
}
