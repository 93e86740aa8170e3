package com.didi.sdk.misconfig.model;

import java.util.List;

/**
 * The city config answer ("one conf"): errno/errmsg, the config version and the data of the city
 * the request's position lies in. The same JSON is kept per city in MisConfigStore's cache and in
 * the bundled mis_cfg_*.txt assets.
 */
public class MisConfigInfo {

    private int errno;

    private String errmsg;

    private String curVersion;

    private MisConfigConcreteInfo data;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public MisConfigConcreteInfo getData() {
        return data;
    }

    public static class MisConfigConcreteInfo {

        private int cityId;

        private int countryId;

        private String countryIsoCode;

        private int utcOffSet;

        private int smooth;

        private Currency currency;

        private HotInfo hotInfo;

        private List<CarGrop> baseConf;

        public int getCityId() {
            return cityId;
        }

        public int getCountryId() {
            return countryId;
        }

        public String getCountryIsoCode() {
            return countryIsoCode;
        }

        public int getUtcOffSet() {
            return utcOffSet;
        }

        public int getSmooth() {
            return smooth;
        }

        public Currency getCurrency() {
            return currency;
        }

        public HotInfo getHotInfo() {
            return hotInfo;
        }

        public List<CarGrop> getBaseConf() {
            return baseConf;
        }
    }

    public static class Currency {

        private String symbol;

        public String getSymbol() {
            return symbol;
        }
    }
}
