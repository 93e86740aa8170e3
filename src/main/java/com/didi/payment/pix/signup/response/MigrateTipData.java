package com.didi.payment.pix.signup.response;

import java.io.Serializable;

/**
 * The tip shown when a Pix key is held by another institution and can be moved to 99Pay.
 */
public class MigrateTipData implements Serializable {
    public String title;
    public String content;
    public String confirmText;
    public String cancelText;
}
