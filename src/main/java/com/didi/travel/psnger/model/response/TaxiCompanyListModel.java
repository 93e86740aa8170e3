package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The taxi companies the passenger may pick for a taxi order at the start (id "0" is any
 * company).
 */
public class TaxiCompanyListModel extends BaseObject {

    public List<CompanyModel> companyList = new ArrayList<>();

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null) {
            return;
        }
        JSONObject data = obj.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("company_list");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                CompanyModel company = new CompanyModel();
                company.id = item.optString("id");
                company.name = item.optString("name");
                company.iconUrl = item.optString("icon_url");
                company.desc = item.optString("desc");
                company.childCids = item.optString("child_cids");
                companyList.add(company);
            }
        }
    }

    /** One company: its id, name, logo and the line under its name. */
    public static class CompanyModel implements Serializable {
        public String id;
        public String name;
        public String iconUrl;
        public String desc;
        /** Ids of the company's child companies that pick up for free, sent with nearby-car requests. */
        public String childCids;
    }
}
