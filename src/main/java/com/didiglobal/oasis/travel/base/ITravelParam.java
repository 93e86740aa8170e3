/*
 * Supplies current trip values through curBid, tripCountry, token and locCity.
 */
package com.didiglobal.oasis.travel.base;

public interface ITravelParam {

    public int curBid();

    public String tripCountry();

    public String token();
    
    public int locCity();
}
