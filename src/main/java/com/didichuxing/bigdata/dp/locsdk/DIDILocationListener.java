package com.didichuxing.bigdata.dp.locsdk;

/**
 * 1、定位sdk必须保证在定位结果产生后每次都回调一次本组件。上游业务会以此为依据判断定位sdk的运作状态。
 * 2、如果定位sdk出错可用throwable标志状态。
 */
public interface DIDILocationListener {
    /**
     * 上游可以通过location对象中的error code判断是否内位置变化。
     */
    void onLocationChanged(DIDILocation location);


    /**
     * Reports a status change for the given prd as a numeric status plus a message, separately
     * from location results and errors.
     */
    void onStatusUpdate(String prd, int status, String msg);
    
	/**
	 * 当出现error code < 0时会回调，上游业务会根据这个来清空位置
	 * 
	 * @param errorCode
	 *            <pre>
	 *            -12 停止服务时后还有引用，可以不用理睬
	 *            <p>
	 *            -13 未知未定义的异常，sdk保护ing
	 * 
	 *                   其余所有error code        <0 都表示sdk出现异常，上游业务会以此来更新位置为无效位置
	 * 
	 *                        errCode 顶级错误定位   <p> <p>
	 * 
	 *                         ERROR_LOCATION_COMMON_TIMEOUT = -7; 定位超时 <p>
	 * 
	 *                         ERROR_LOCATION_COMMON_LOGIC = -8;ture结果不包含坐标 <p>
	 * 
	 *                         ERROR_LOCATION_COMMON_EXCEPTION = -22;定位sdk抛出异常 <p>
	 * <p>
	 * <p>
	 * </pre>
	 */
	public void onLocationError(int errorCode, ErrInfo info);
}
