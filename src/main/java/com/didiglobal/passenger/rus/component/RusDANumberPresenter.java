/*
 * Builds the driver compliance card from the current order's complianceInfo JSON. That JSON holds
 * a title and a content string that is itself a JSON array of objects. Each object becomes one
 * text row of up to two lines, joining its first two values with a colon, and the rows are stacked
 * in a vertical layout. initData returns null when the order, the driver or the info is missing,
 * when the title is empty, or when no row is built. Otherwise it returns a template card with the
 * title, an image and the row layout.
 */
package com.didiglobal.passenger.rus.component;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.util.UIUtils;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.danumber.DaNumberPresenter;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.TextUtil;

import java.util.Iterator;

import org.greenrobot.essentials.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RusDANumberPresenter extends DaNumberPresenter {

    public RusDANumberPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void omegatrackCardSw() {
        traceEvent("ibt_gp_authenticationcard_view_sw");
    }

    @Override
    protected GlobalTemplateCardModel initData() {
        CarOrder order = CarOrderHelper.getOrder();
        // A missing order, driver or compliance text ends the build before any view is created.
        if (order == null || order.carDriver == null || TextUtils.isEmpty(order.carDriver.complianceInfo)) {
            return null;
        }

        LinearLayout mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.removeAllViews();

        String title = "";
        try {
            // A JSONException can only come from the two parse calls, which run before any row is
            // added, so a parse error leaves the layout empty and the method returns null.
            JSONObject jsonObject = new JSONObject(order.carDriver.complianceInfo);
            title = jsonObject.optString("title");
            if (TextUtil.isEmpty(title)) {
                return null;
            }
            // content is read as a string and parsed again, so it must hold array text, and an
            // absent key gives an empty string, which fails to parse.
            JSONArray jsonArray = new JSONArray(jsonObject.optString("content"));
            if (jsonArray.length() >= 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    String[] strs = new String[2];
                    int num = 0;
                    boolean skipItem = false;
                    // 每项最多取前两个值，任一值为空则跳过该项
                    for (Iterator it = item.keys(); it.hasNext(); num += 1) {
                        String value = item.optString((String) it.next());
                        if (TextUtil.isEmpty(value)) {
                            skipItem = true;
                            break;
                        }
                        strs[num] = value;
                        // num + 1 >= 2 holds once num is 1, so at most two values are read from
                        // each object.
                        if (num + 1 >= 2) {
                            break;
                        }
                    }
                    // A row needs a second value and no empty value among those read.
                    if (!skipItem && strs[1] != null) {
                        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        itemParams.topMargin = UIUtils.dip2pxInt(mContext, 4);
                        TextView itemView = new TextView(mContext);
                        itemView.setMaxLines(2);
                        itemView.setEllipsize(TextUtils.TruncateAt.END);
                        // Text size is set in pixels converted from 14 dp.
                        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dip2pxInt(mContext, 14));
                        // The joined text has the form "first: second".
                        itemView.setText(StringUtils.join(strs, ": "));
                        mLayout.addView(itemView, itemParams);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty layout, whether from a parse error or every item being skipped, yields no card
        // model.
        if (mLayout.getChildCount() <= 0) {
            return null;
        }

        GlobalTemplateCardModel model = new GlobalTemplateCardModel();
        model.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(title, null, "");
        model.imageModel = new GlobalTemplateCardModel.ImageModel(
                2131232922, 67, 67, 4);
        model.smallExtendsViewModel = new GlobalTemplateCardModel.ExtendsViewModel(mLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return model;
    }
}
