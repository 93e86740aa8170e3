package com.didi.travel.psnger.model.response.estimate;

import com.didi.travel.psnger.model.response.newbubbleParams.CarBubbleModule;

import java.io.Serializable;
import java.util.List;

/**
 * One car of the new estimate list: how it is drawn (view type: 0 a card, 3 the single large
 * card, 11 and 12 loading rows), whether it is the chosen one, and its card.
 */
public class EstimateItemModel implements Serializable {

    public int viewType;
    public boolean isSelected;
    public int bid;
    public int carLevel;
    public int comboType;
    public CarInfoModel carInfo;
    public CarConfigModel carConfig;
    /** The detail pages of the car (index 0 the car, index 1 the car with all it can add). */
    public List<CarDetailInfoListModel> carDetail;
    public CarBubbleModule carBubbleModule;
    public TwoPriceChoice twoPriceChoice;
    /** Messages shown under the list while this car is chosen. */
    public List<CarMessageModel> carMessageList;

    /** The choice between the two prices of a car: "1" chosen, "0" not. */
    public static class TwoPriceChoice implements Serializable {
        public String selectedValue;
    }
}
