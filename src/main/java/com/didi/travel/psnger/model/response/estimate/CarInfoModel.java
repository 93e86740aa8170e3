package com.didi.travel.psnger.model.response.estimate;

import com.didi.travel.psnger.model.response.GlobalRichInfo;

import java.io.Serializable;
import java.util.List;

/**
 * What a car card of the estimate shows: the car's picture and name, its lines (extra, selected,
 * not selected, description; the first present is shown), its prices and the icon/text chips.
 */
public class CarInfoModel implements Serializable {

    public String carIcon;
    public String carName;
    public GlobalRichInfo carExtraText;
    public GlobalRichInfo carSelectText;
    public GlobalRichInfo unSelectText;
    public GlobalRichInfo carDescText;
    public List<CarInfoPriceModel> carPriceInfo;
    public List<hybridIconAndText> hybridIconAndTextList;

    /**
     * A chip of the card: type 1 an icon, 2 a text (a discount chip in the gradient when both
     * colours are set, else the original price), 3 a discount chip with an optional icon.
     */
    public static class hybridIconAndText implements Serializable {
        public int type;
        public String icon;
        public GlobalRichInfo info;
        public String colorStart;
        public String colorEnd;
    }
}
