package com.didi.travel.psnger.model.response.estimate;

import java.io.Serializable;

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
}
