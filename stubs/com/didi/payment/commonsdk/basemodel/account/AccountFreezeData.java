// Stand-in for the wallet SDK's account model: whether the user's pay account is frozen and the
// text that tells them so (the wallet server is not here, so no account is ever frozen).
package com.didi.payment.commonsdk.basemodel.account;

import java.io.Serializable;

public class AccountFreezeData implements Serializable {
    public boolean frozen;
    public String title;
    public String content;
}
