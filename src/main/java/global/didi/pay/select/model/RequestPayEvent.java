/*
 * Pay request event giving the request kind plus the channel and sub-channel it targets.
 */
package global.didi.pay.select.model;

public class RequestPayEvent {
    public RequestType type;
    public int channnel;
    public String sub_channel;

    public enum RequestType {
        GetPayInfo,
        ChangePayInfo,
        PrePay
    }
}
