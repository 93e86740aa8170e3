/*
 * Holds one sort entry, either parsed from snake_case JSON keys or built directly with the
 * six-argument constructor.
 */
package com.didi.travel.psnger.model;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * This is one entry of estimate_sort. EstimateModel matches it to an EstimateItem by
 * businessId, carLevel and comboType, each one.
 */
public class VerticalEstimateSortModel extends BaseObject {

    /**
     * Values that tagType takes.
     */
    public static final int TAG_TYPE_RECOMMEND = 1;
    public static final int TAG_TYPE_NEW = 2;

    public int businessId;
    public int carLevel;
    public int comboType;
    public int isDefault;       // 0:不默认选择该组合品类卡片，1:默认选择该组合品类卡片
    public int tagType;         // 1:标记为推荐，2:标记为新
    public String estimateId;

    /**
     * Stays -1 only when parse never runs, as with the six-argument constructor, which leaves it
     * untouched; parse stores 0 when the key is missing.
     */
    public int carpool_order_scene = -1;

    /**
     * Empty constructor gives a blank instance, such as the one EstimateModel passes to JsonUtil
     * when it parses estimate_sort.
     */
    public VerticalEstimateSortModel() {

    }

    public VerticalEstimateSortModel(int businessId, int carLevel, int comboType, int isDefault, int tagType, String estimateId) {
        this.businessId = businessId;
        this.carLevel = carLevel;
        this.comboType = comboType;
        this.isDefault = isDefault;
        this.tagType = tagType;
        this.estimateId = estimateId;
    }

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);

        // data must be non-null here, because these reads run on it with no check first.
        this.businessId = data.optInt("business_id");
        this.carLevel = data.optInt("car_level");
        this.comboType = data.optInt("combo_type");
        this.isDefault = data.optInt("is_default");
        this.tagType = data.optInt("tag_type");
        this.estimateId = data.optString("estimate_id");

        this.carpool_order_scene = data.optInt("carpool_order_scene");
    }
}
