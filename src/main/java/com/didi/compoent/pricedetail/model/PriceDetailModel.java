/*
 * Parses a price-estimate JSON string into flat fields and an ordered list of PriceDetailItem rows
 * for the detail page. parse reads the top-level trip fields, then parseItemList builds the rows
 * from estimated_fee_detail and reads the two-price and match texts. parseItem expands each fee or
 * discount entry together with its sub-items. Any exception is printed and swallowed, which leaves
 * whatever was filled before it. Rows are appended to itemList, and nothing here clears it, so
 * parsing twice duplicates them.
 */
package com.didi.compoent.pricedetail.model;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceDetailModel {

    private String additionalDataForDetailpage;
    public int businessId;
    public String priceToken;
    public double flng;
    public double flat;
    public String departureTime;
    public double destLng;
    public double destLat;
    public int countPriceType;

    public String totalFeeLabel;
    public String currencySymbol;
    public String notMatchTotalFee;
    /**
     * Rows are kept in display order: total, fees with their sub-rows, discounts with theirs, the
     * optional H5 row, then the content row.
     */
    public List<PriceDetailItem> itemList = new ArrayList<>();

    public String twoPriceTitle;
    public String twoPriceSubTitle;
    public String twoPricePopInfo;

    public String matchTitle;
    public String matchSubTitle;
    public String notMatchTitle;
    public String notMatchSubTitle;

    public void parse(String data) {
        try {
            // A malformed string throws here, so no field changes and itemList stays as it was.
            JSONObject jsonObject = new JSONObject(data);
            // The opt getters never throw for missing keys: optInt gives 0, optDouble gives NaN
            // and optString gives an empty string.
            businessId = jsonObject.optInt("business_id");
            priceToken = jsonObject.optString("price_token");
            flng = jsonObject.optDouble("flng");
            flat = jsonObject.optDouble("flat");
            departureTime = jsonObject.optString("departure_time");
            destLng = jsonObject.optDouble("dest_lng");
            destLat = jsonObject.optDouble("dest_lat");
            countPriceType = jsonObject.optInt("count_price_type");
            additionalDataForDetailpage = jsonObject.optString("additional_data_for_detailpage");
            parseItemList(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseItemList(JSONObject jsonObject) {
        try {
            JSONObject estimateDetailJsonObj = jsonObject.optJSONObject("estimated_fee_detail");
            if (estimateDetailJsonObj != null) {
                JSONArray items = estimateDetailJsonObj.optJSONArray("items");
                // Only the first entry of items is read; any further entries are ignored.
                if (items != null && items.optJSONObject(0) != null) {
                    JSONObject itemsObj = items.optJSONObject(0);
                    JSONObject realPay = itemsObj.optJSONObject("real_pay");
                    if (realPay != null) {
                        totalFeeLabel = realPay.optString("total_fee_name");
                        currencySymbol = realPay.optString("currency_symbol");
                        notMatchTotalFee = realPay.optString("total_fee_unmatched_data");
                        // The total row is added first, so it heads the list whenever real_pay
                        // exists.
                        PriceDetailItem item = new PriceDetailItem();
                        item.type = PriceDetailItem.TYPE_TOTAL_PRICE;
                        item.title = totalFeeLabel;
                        item.price = realPay.optString("total_fee_data");
                        item.priceUnit = currencySymbol;
                        itemList.add(item);
                    }
                    JSONArray needPayDetail = itemsObj.optJSONArray("need_pay_detail");
                    JSONArray discount = itemsObj.optJSONArray("discount");
                    // Fees get no fallback colour, while discounts fall back to the fixed orange,
                    // so a discount without font_color still gets a colour.
                    parseItem(needPayDetail, itemList, "");
                    parseItem(discount, itemList, "#FE7F3F");
                }

                // The H5 row is added only when this toggle is off and extra_data is present, and
                // its date comes from charge_date.
                IToggle toggle = Apollo.getToggle("global_disable_estimate_detail_rule");
                JSONObject extrainfoJsOb = estimateDetailJsonObj.optJSONObject("extra_data");
                SystemUtils.log(Log.ERROR, "bugtrace", "global_disable_estimate_detail_rule " + toggle.allow() + "/ has extrainfojsob " + (extrainfoJsOb != null), null, "com.didi.compoent.pricedetail.model.PriceDetailModel", 89);
                if (!toggle.allow() && extrainfoJsOb != null) {
                    PriceDetailItem humpdayItem = new PriceDetailItem();
                    humpdayItem.type = PriceDetailItem.TYPE_H5;
                    humpdayItem.date = extrainfoJsOb.optString("charge_date");
                    itemList.add(humpdayItem);
                }
            }

            // The content row is added whenever parsing reaches this point, even with an empty
            // description, and always after all fee rows.
            String priceDesc = jsonObject.optString("estimate_price_desc");
            PriceDetailItem content = new PriceDetailItem();
            content.type = PriceDetailItem.TYPE_CONTENT;
            content.content = priceDesc;
            content.contentTitle = jsonObject.optString("sub_title");
            itemList.add(content);

            // These texts stay null when their object is absent, unlike fields read with
            // optString, which become empty.
            JSONObject twoPriceDocObj = jsonObject.optJSONObject("two_price_documentinfo");
            if (twoPriceDocObj != null) {
                twoPriceTitle = twoPriceDocObj.optString("two_price_matched");
                twoPriceSubTitle = twoPriceDocObj.optString("two_price_matched_info");
                twoPricePopInfo = twoPriceDocObj.optString("two_price_pop_info");
            }

            JSONObject matchDocObj = jsonObject.optJSONObject("share_match_documentinfo");
            if (matchDocObj != null) {
                matchTitle = matchDocObj.optString("match_title");
                matchSubTitle = matchDocObj.optString("match_sub_title");
                notMatchTitle = matchDocObj.optString("unmatch_title");
                notMatchSubTitle = matchDocObj.optString("unmatch_sub_title");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one TYPE_ITEM_PRICE row per array entry, each followed immediately by its sub-item
     * rows. getJSONObject throws JSONException for a non-object entry. That ends the loop and,
     * through parseItemList's catch, also skips the content row and the document texts.
     */
    private static void parseItem(JSONArray arr, List<PriceDetailItem> itemList, String defaultColor) throws JSONException {
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.getJSONObject(i);
                PriceDetailItem item = new PriceDetailItem();
                item.type = PriceDetailItem.TYPE_ITEM_PRICE;
                item.title = jsonObject.optString("name");
                item.price = jsonObject.optString("value");
                // Colour precedence is the entry's own font_color, then defaultColor; when both
                // are empty, color stays null.
                if(!TextUtils.isEmpty(jsonObject.optString("font_color"))){
                    item.color = jsonObject.optString("font_color");
                }else if(!TextUtils.isEmpty(defaultColor)){
                    item.color = defaultColor;
                }


                JSONArray contentArr = jsonObject.optJSONArray("attention");
                // Only the first attention entry supplies the row's content text and its colour,
                // using the same precedence.
                if (contentArr != null && contentArr.length() > 0) {
                    item.content = contentArr.optJSONObject(0).optString("value");
                    if(!TextUtils.isEmpty(contentArr.optJSONObject(0).optString("font_color"))){
                        item.contentColor = contentArr.optJSONObject(0).optString("font_color");
                    }else if(!TextUtils.isEmpty(defaultColor)){
                        item.contentColor = defaultColor;
                    }
                }
                itemList.add(item);

                JSONArray subItems = jsonObject.optJSONArray("sub_items");
                // Example: sub_items [{name Night, value 2}, {name empty, value 1}] adds one
                // TYPE_SUB_ITEM_PRICE row for Night and skips the second, since both name and
                // value must be non-empty.
                if(subItems != null && subItems.length() > 0){
                    for(int index = 0; index < subItems.length(); index++){
                        PriceDetailItem priceItem = new PriceDetailItem();
                        priceItem.type = PriceDetailItem.TYPE_SUB_ITEM_PRICE;
                        priceItem.title = subItems.optJSONObject(index).optString("name");
                        priceItem.price = subItems.optJSONObject(index).optString("value");
                        // Sub-item colour is copied as it is, with no default, so it may be empty.
                        priceItem.color = subItems.optJSONObject(index).optString("font_color");
                        if(!TextUtils.isEmpty(priceItem.title) && !TextUtils.isEmpty(priceItem.price)){
                            itemList.add(priceItem);
                        }

                    }
                }
            }
        }
    }
}
