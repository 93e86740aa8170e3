package com.didi.travel.psnger.model.response.estimate;

import java.io.Serializable;
import java.util.Map;

/**
 * What identifies a car of the estimate for the order and for tracking: its unique id, level,
 * combo type, the estimate id and how its price is counted.
 */
public class CarConfigModel implements Serializable {

    public String uniqueId;
    public int carLevel;
    public int carComboType;
    /** The business the car belongs to, and the icon its cars are drawn with on the map. */
    public int carBussinessId;
    public String carMapIconUrl;
    public String estimateId;
    public int countPriceType;
    public Object guideType;
    public int selectDefault;
    public ExtraData extraData;

    /** Extra values the server wants logged with each event of this car. */
    public static class ExtraData implements Serializable {
        public Map<String, Object> extraLog;

        public void putAllExtraLog(Map<String, Object> params) {
            if (extraLog != null) {
                params.putAll(extraLog);
            }
        }
    }
}
