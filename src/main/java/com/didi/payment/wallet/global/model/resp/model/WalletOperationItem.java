/*
 * Serializable record of one operation entry: id, texts, image and link URLs, and background
 * colors.
 */
package com.didi.payment.wallet.global.model.resp.model;

import java.io.Serializable;

public class WalletOperationItem implements Serializable {

    public String opId;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String linkUrl;
    public String[] bgColor;
}
