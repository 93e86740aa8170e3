package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.utils.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * The dispatch fees (tips that call a car sooner) an estimate offers for one car type: the row's
 * title and the fees the rider may pick, each with the name shown and its value.
 */
public class DispatchFeeConfig extends BaseObject {
    /** The title of the dispatch-fee row, e.g. "Add dispatch fee". */
    public String addDispatchFee;
    public List<DispatchFee> dispatchFeeList;

    @Override
    protected void parse(JSONObject obj) {
        if (obj == null) {
            return;
        }
        addDispatchFee = obj.optString("add_dispatch_fee");
        dispatchFeeList = new JsonUtil<DispatchFee>().parseJSONArray(obj.optJSONArray("dispatch_fee_list"), new DispatchFee());
    }

    /** One fee: the name shown in the picker and its value, which identifies it. */
    public static class DispatchFee extends BaseObject {
        public String name;
        public int value;

        @Override
        protected void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            name = obj.optString("name");
            value = obj.optInt("value");
        }
    }
}
