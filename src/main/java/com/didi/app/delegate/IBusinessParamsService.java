package com.didi.app.delegate;

/**
 * What a business tells the shell about the trip being made: its product id and the trip's city
 * and country. Each business provides one through the service loader under its own alias.
 */
public interface IBusinessParamsService {

    int getProductId();

    String getTripCityId();

    String getTripCountry();
}
