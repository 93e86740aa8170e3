/*
 * Serializable payment group with a display name, an icon and its channel ids.
 */
package global.didi.pay.select.model;

import java.io.Serializable;
import java.util.List;

public class PayMethodGroupInfo implements Serializable {
    public String name;
    public String icon;
    public List<Integer> channelIds;
}
