/*
 * Keys and codes shared by the network layer: error field names, the success code and a no-data
 * code.
 */
package com.didiglobal.oasis.travel.base.net;

public class OasNetConstant {

    public static final String ERROR = "error";

    public static final String ERR_CODE = "errcode";
    public static final String ERROR_NO = "errno";
    public static final String ERROR_MSG = "errmsg";

    /*
     * 后端返回0表示成功
     */
    public static final int OK = 0;
    
	public static final int NO_DATA = -800;
}
