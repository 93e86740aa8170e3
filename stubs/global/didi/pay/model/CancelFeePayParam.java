// Stand-in for the maker's payment SDK (unified pay): what the cancel-fee pay screen is opened with.
package global.didi.pay.model;

import java.io.Serializable;

public class CancelFeePayParam implements Serializable {
    /** Business id. */
    public int bid;
    /** Order id. */
    public String oid;
    /** Scene id. */
    public String sid;
}
