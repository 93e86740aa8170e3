package global.didi.pay.threeds.model;

import java.io.Serializable;

/**
 * The 3DS step that the pay server asks for: the Adyen action as JSON.
 */
public class Adyen3DSModel implements Serializable {
    public String action;
}
