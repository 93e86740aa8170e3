/*
 * Parses the data object of the estimate response into the fee list and its side blocks: trace id,
 * transparent data, regional route, sort order, banner, pull-down category map, capped-price
 * companies, cancel-fee history and enterprise info. parse reads estimate_data before
 * estimate_sort because the sort step reorders the already-parsed feeList and sets isSortNeed.
 * Most blocks are parsed only when their key is present, so an absent block leaves its field null.
 * Each nested model maps its own keys through its parse or parseData method.
 */
package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.sdk.global.common.com.EnterpriseInfo;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.core.model.response.IEstimateModel;
import com.didi.travel.psnger.model.VerticalEstimateSortModel;
import com.didi.travel.psnger.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateModel extends BaseObject implements IEstimateModel {

    public static final int TAG_UNUPDATE_TRACE_ID = 0;
    public static final int TAG_UPDATE_TRACE_ID = 1;

    public boolean degrade;
    public List<EstimateItem> feeList; // 预估费用
    public String estimateTraceId;
    public int updateTraceIdTag = TAG_UNUPDATE_TRACE_ID; // 是否更新了estimateTraceId 0：没有，1：有
    public int estimateType; // 0 默认处理；1单城市查询费用、2多城市查询费用、4单城市多空间预估、5单城市多费用价格融合
    public FixedPriceRouteData fixedPriceRoutedata;
    public CarpoolRegionRouteModel regionRouteModel;
    public EstimateTransparentData transparentData;

    public boolean isSortNeed;
    public EnterpriseInfo enterpriseInfo;
    public List<VerticalEstimateSortModel> estimateSort;

    public JSONObject componentConfigBannerData; // 乘客运营banner推荐数据
    public Map<String, String> availableCompanyMap; // key=车型，value=支持的乘车人列表

    public CancelFeeHistoryModel cancelFeeHistoryModel; // 免费取消机会
    public String companyChooseTips;

    public Map<String, List<Integer>> pullEstimateSortMap;

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }
        JSONObject dataObject = data.optJSONObject("data");
        // Without a data object every field keeps its initial value, including updateTraceIdTag at
        // TAG_UNUPDATE_TRACE_ID.
        if (dataObject == null) {
            return;
        }
        degrade = dataObject.optBoolean("degrade");
        estimateTraceId = dataObject.optString("estimate_trace_id");
        // A missing key gives 0, which equals TAG_UNUPDATE_TRACE_ID.
        updateTraceIdTag = dataObject.optInt("carpool_trace_id_update");
        estimateType = dataObject.optInt("estimate_type");
        if (dataObject.has("estimate_data")) {
            JSONArray estimateArray = dataObject.optJSONArray("estimate_data");
            // feeList stays null when estimate_data is absent or is not an array, and the sort
            // step below checks for that.
            if (estimateArray != null) {
                EstimateItem item = new EstimateItem();
                JsonUtil<EstimateItem> utils = new JsonUtil<EstimateItem>();
                feeList = utils.parseJSONArray(estimateArray, item);
            }
        }
        if (dataObject.has("transparent_data")) {
            // transparent_data is read as JSON text and parsed a second time; a malformed string
            // is only logged, and transparentData stays null.
            String transparentstring = dataObject.optString("transparent_data");
            if (!TextUtils.isEmpty(transparentstring)) {
                JSONObject transparentData = null;
                try {
                    transparentData = new JSONObject(transparentstring);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (transparentData != null) {
                    this.transparentData = new EstimateTransparentData();
                    this.transparentData.parse(transparentData);
                }
            }
        }
        if (dataObject.has("miss_route")) {
            JSONObject regionRouteObject = dataObject.optJSONObject("miss_route");
            if (regionRouteObject != null) {
                regionRouteModel = new CarpoolRegionRouteModel();
                regionRouteModel.parse(regionRouteObject);
            }
        }
        // Reset first, so that isSortNeed is true only when this response's sort produced matches.
        isSortNeed = false;
        if (dataObject.has("estimate_sort")) {
            JSONArray estimateSortArray = dataObject.optJSONArray("estimate_sort");
            if (estimateSortArray != null) {
                VerticalEstimateSortModel item = new VerticalEstimateSortModel();
                JsonUtil<VerticalEstimateSortModel> utils = new JsonUtil<>();
                estimateSort = utils.parseJSONArray(estimateSortArray, item);

                // 按 estimateSort 的顺序重排 feeList（以 业务线、车型、组合类型 三者逐一匹配）
                if (null != estimateSort && null != feeList) {
                    List<EstimateItem> tmpList = new ArrayList<EstimateItem>();
                    // Walks the sort entries in order and appends every fee that matches each one,
                    // so the sort fixes the final order. Example: fees A(1,100,0), B(2,200,0),
                    // C(3,300,0) with sort entries (2,200,0),(1,100,0) give [B, A]; C, which no
                    // entry matches, is dropped, and a fee matched by two entries appears twice.
                    for (VerticalEstimateSortModel model : estimateSort) {
                        // All three ids must match one by one. The fee side uses carTypeId as
                        // its level.
                        for (EstimateItem fee : feeList) {
                            if (model.businessId == fee.businessId
                                    && model.carLevel == fee.carTypeId
                                    && model.comboType == fee.comboType) {
                                tmpList.add(fee);
                            }
                        }
                    }
                    // If nothing matched, feeList keeps the server order and isSortNeed stays
                    // false; otherwise the same list object is refilled, so anyone holding it sees
                    // the new order.
                    if (tmpList.size() > 0) {
                        isSortNeed = true;
                        feeList.clear();
                        feeList.addAll(tmpList);
                    }
                }
            }
        }

        if (dataObject.has("recommendation_banner")) {
            // Kept as the raw JSONObject, which is null if the value is not an object.
            componentConfigBannerData = dataObject.optJSONObject("recommendation_banner");
        }

        if (dataObject.has("pull_estimate_sort")) {
            JSONArray categoryArray = dataObject.optJSONArray("pull_estimate_sort");
            if (categoryArray != null) {
                // Each category_name maps to its car levels in array order; a missing name becomes
                // the empty-string key, a repeated name keeps its last entry, and a non-numeric
                // level reads as 0.
                pullEstimateSortMap = new HashMap<>();
                for (int i = 0; i < categoryArray.length(); ++i) {
                    JSONObject categoryObject = categoryArray.optJSONObject(i);
                    if (categoryObject != null) {
                        String categoryName = categoryObject.optString("category_name");
                        JSONArray carArray = categoryObject.optJSONArray("car_levels");
                        if (carArray != null) {
                            List<Integer> carList = new ArrayList<>();
                            for (int j = 0; j < carArray.length(); ++j) {
                                carList.add(carArray.optInt(j));
                            }
                            pullEstimateSortMap.put(categoryName, carList);
                        }
                    }
                }
            }
        }

        if (dataObject.has("cap_price_company_group")) {
            // The map is created whenever the key exists, so a present but empty or non-array
            // value yields an empty map rather than null.
            availableCompanyMap = new HashMap<>();
            JSONArray array = dataObject.optJSONArray("cap_price_company_group");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object = array.optJSONObject(i);
                    if (object != null) {
                        String carLevel = object.optString("car_level", "");
                        JSONArray passengerArray = object.optJSONArray("company_ids");
                        if (passengerArray != null) {
                            // Stores the company_ids array as its JSON text, keyed by the car
                            // level string; for example, [3,5] is stored as the string "[3,5]".
                            availableCompanyMap.put(carLevel, passengerArray.toString());
                        }
                    }
                }
            }
        }

        if (dataObject.has("cancel_fee_history")) {
            // The model is created whenever the key is present; a non-object value leaves its
            // counts at 0.
            cancelFeeHistoryModel = new CancelFeeHistoryModel();
            cancelFeeHistoryModel.parseData(dataObject.optJSONObject("cancel_fee_history"));
        }

        if(dataObject.has("enterprise_info")) {
            enterpriseInfo = new EnterpriseInfo();
            enterpriseInfo.parse(dataObject.optJSONObject("enterprise_info"));
        }

        // Always assigned, so it is an empty string rather than null when the key is missing.
        companyChooseTips = dataObject.optString("jp_choose_company_tips");
    }
}
