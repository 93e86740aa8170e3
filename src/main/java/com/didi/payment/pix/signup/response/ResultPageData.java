package com.didi.payment.pix.signup.response;

import java.io.Serializable;

/**
 * What the sign-up result page shows: the account and face-check states with the server's texts.
 */
public class ResultPageData implements Serializable {
    /** 1 not opened, 2 in review, 3 approved, 4 rejected by review, 5 rejected by risk control. */
    public int kycStatus;
    /** 0 to do, 2 in progress, 3 passed, 4 failed. */
    public int faceStatus;
    /** True once the Pix key has been created. */
    public boolean keyStatus;
    public String title;
    public String subTitle;
    public String buttonText;
}
