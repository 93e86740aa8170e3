// Stand-in for the payment SDK's wallet service: the state of the user's wallet account.
package com.didi.payment.base.service;

import java.io.Serializable;

public interface IWalletService {
    /** State of the wallet account as the pay server tells it. */
    class AccountInfo implements Serializable {
        /** 1 not opened, 2 in review, 3 opened. */
        public int status;
        public String title;
        public String content;
    }
}
