package com.didiglobal.oasis.travel.base.push;

/**
 * Entry of the long-connection "common message" pushes (message type 10) for the order SDKs.
 * The push channel hands each message to {@link #dispatchCommonMessage}; the one registered
 * listener receives it.
 */
public class PushCenter {

    public interface CommonMessageListener {
        void onMessageReceived(int recommendType, String recommendMessage);
    }

    public interface PushListener {
        void onPush(String message);
    }

    private static volatile CommonMessageListener sCommonMessageListener;
    private static volatile PushListener sRealtimePriceListener;
    private static volatile PushListener sTotalFeeDetailListener;
    private static volatile PushListener sPayResultListener;

    public static void registerCommonMessageListener(CommonMessageListener listener) {
        sCommonMessageListener = listener;
    }

    public static void unregisterCommonMessageListener() {
        sCommonMessageListener = null;
    }

    public static void registerOrderRealtimePriceCountListener(PushListener listener) {
        sRealtimePriceListener = listener;
    }

    public static void unregisterOrderRealtimePriceCountListener() {
        sRealtimePriceListener = null;
    }

    public static void registerOrderTotalFeeDetailListener(PushListener listener) {
        sTotalFeeDetailListener = listener;
    }

    public static void unregisterOrderTotalFeeDetailListener() {
        sTotalFeeDetailListener = null;
    }

    public static void registerPayResultMessageListener(PushListener listener) {
        sPayResultListener = listener;
    }

    public static void unregisterPayResultMessageListener() {
        sPayResultListener = null;
    }

    /** True while a common-message listener is registered. */
    public static boolean hasCommonMessageListener() {
        return sCommonMessageListener != null;
    }

    /**
     * Hands a common message to the registered listener; returns false when nobody listens.
     */
    public static boolean dispatchCommonMessage(int recommendType, String recommendMessage) {
        CommonMessageListener listener = sCommonMessageListener;
        if (listener == null) {
            return false;
        }
        listener.onMessageReceived(recommendType, recommendMessage);
        return true;
    }
}
