/*
 * Reads an operations activity for the estimate card: banner texts and colors, two-color gradients
 * for the button in its normal and pressed states, the toast color, and the activity's car level
 * name and icon. Banner and button fields are set only when their objects are present and stay
 * null otherwise, while the last three fields always get a string.
 */
package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateOpActivityInfo extends BaseObject {
    //活动banner的标题，副标题，以及字体颜色，高亮字体颜色，banner背景图地址
    public String title;
    public String textColor;
    public float textHorBias;
    public String textHightLightColor;
    public String subTitle;
    public String iconUrl;

    //按钮普通状态和点击状态下的背景渐变颜色，起始、终点颜色值
    public String btnStartColor;
    public String btnEndColor;
    public String btnPStartColor;
    public String btnPEndColor;

    //选择该车型时toast的文字颜色
    public String tagColor;

    //当前活动对应的车型名称，和车型图标
    public String activityName;
    public String carIconUrl;

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        if (data == null) {
            return;
        }

        JSONObject banner = data.optJSONObject("banner");
        if (banner != null) {
            this.title = banner.optString("title");
            this.subTitle = banner.optString("sub_title");
            this.textColor = banner.optString("title_color");
            // title_position is read as an int and widened to float, so a fractional value such as
            // 0.5 arrives as 0.0, and an absent key gives 0.
            this.textHorBias = banner.optInt("title_position", 0);
            this.textHightLightColor = banner.optString("highlight_color");
            this.iconUrl = banner.optString("img");
        }

        JSONObject btnColorObj = data.optJSONObject("button_color");
        if (btnColorObj != null) {
            JSONArray normalArray = btnColorObj.optJSONArray("normal");
            JSONArray touchArray = btnColorObj.optJSONArray("touch");
            // 普通状态
            if (normalArray != null) {
                // Index 0 is the start of the gradient and index 1 its end; an array that is too
                // short gives an empty string for the missing index.
                this.btnStartColor = normalArray.optString(0);
                this.btnEndColor = normalArray.optString(1);
            }

            // 点击按压状态
            if (touchArray != null) {
                this.btnPStartColor = touchArray.optString(0);
                this.btnPEndColor = touchArray.optString(1);
            }
        }

        // These three are read whether or not the objects above exist, and they become empty
        // strings when absent.
        this.tagColor = data.optString("select_item_color");
        this.activityName = data.optString("car_level_name");
        this.carIconUrl = data.optString("car_level_icon");
    }
}
