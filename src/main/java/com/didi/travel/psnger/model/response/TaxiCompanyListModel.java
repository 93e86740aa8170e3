package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.didi.travel.psnger.utils.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/** The taxi companies that serve the trip, from which the rider may pick one (Japan). */
public class TaxiCompanyListModel extends BaseObject {
    public List<CompanyModel> companyList;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data != null) {
            companyList = new JsonUtil<CompanyModel>().parseJSONArray(data.optJSONArray("company_list"), new CompanyModel());
        }
    }

    /** One company: its id ("0" stands for any company), name, icon and description. */
    public static class CompanyModel extends BaseObject {
        public String id;
        public String name;
        public String iconUrl;
        public String desc;

        @Override
        protected void parse(JSONObject obj) {
            if (obj == null) {
                return;
            }
            id = obj.optString("id");
            name = obj.optString("name");
            iconUrl = obj.optString("icon_url");
            desc = obj.optString("desc");
        }
    }
}
