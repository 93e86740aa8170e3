/*
 * Holds shared constants for the number-security code: business id strings, account and app id
 * values, the three permission-status codes, and two enums that give each role an integer id.
 * BizRoleIdentity pairs a driver and a passenger code for each business, while RoleIdentity only
 * tells passenger from driver.
 */
package com.didi.sdk.numsecurity.utils;

public class NsConstant {

    public static final String CP_BUSINESS_ID = "283";
    public static final String BTS_PASSENGER_BUSINESS_ID = "259";
    public static final String UBER_PASSENGER_BUSINESS_ID_1 = "280";
    public static final String UBER_PASSENGER_BUSINESS_ID_2 = "281";
    public static final String UBER_PASSENGER_BUSINESS_ID_3 = "328";
    public static final String NS_ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";
    public static final String NS_APP_ID = "YOUR_APP_ID";

    /**
     * 直接拨打
     */
    public static final int NS_PERMISSION_STATUS_DIRECT_CALL = 1;
    /**
     * 进入拨号界面
     */
    public static final int NS_PERMISSION_STATUS_DIAL_ACTVITY = 2;
    /**
     * 获取号码权限失败
     */
    public static final int NS_PERMISSION_STATUS_FAIL = 3;

    public enum BizRoleIdentity {
        ZHUANCHE_DRIVER(2001),
        ZHUANCHE_PASSENGER(2002),
        TAXI_DRIVER(3001),
        TAXI_PASSENGER(3002),
        FREE_RIDE_DRIVER(4001),
        FREE_RIDE_PASSENGER(4002),
        DAIJIA_DRIVER(5001),
        DAIJIA_PASSENGER(5002);

        private int id;

        BizRoleIdentity(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * Chooses by parity: odd ids such as ZHUANCHE_DRIVER 2001 (2001 % 2 = 1) give 1, even ids
         * such as 2002 give 2. Every driver entry here ends in 1 and every passenger entry ends in
         * 2, so drivers map to 1 and passengers to 2.
         */
        public int getIdForBackend(){
            if ((this.id % 2) == 1) return 1;
            else return 2;
        }
    }

    /**
     * These ids (PASSENGER 0, DRIVER 1) are a separate numbering from the BizRoleIdentity codes
     * and from getIdForBackend.
     */
    public enum RoleIdentity {
        PASSENGER(0),
        DRIVER(1);

        private int id;

        RoleIdentity(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }



}
