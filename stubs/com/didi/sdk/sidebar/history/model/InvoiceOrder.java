// Stand-in for the trip history's receipt request (shell sidebar, not in this tree): one order whose receipt is asked for.
package com.didi.sdk.sidebar.history.model;

import java.io.Serializable;

public class InvoiceOrder implements Serializable {
    public String orderEncode;
    public int productid;
    public String countryCode;
}
