// Stand-in for the card-binding SDK (a payment host): what the caller asks of the add-card page.
package com.didi.payment.creditcard.global.model;

import java.io.Serializable;

public class SignCardParam implements Serializable {
    public int bindType;
    public String apolloName;
    public String blackCardApolloName;
    public boolean isSupportOcr;
    public String noticeMsg;
}
