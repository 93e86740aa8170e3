package com.didi.soda.home.topgun.manager;

import com.didichuxing.omega.sdk.init.OmegaSDK;

/**
 * Tracking events of the food-delivery home.
 */
public final class HomeOmegaHelper {
    private static final HomeOmegaHelper INSTANCE = new HomeOmegaHelper();

    private HomeOmegaHelper() {
    }

    public static HomeOmegaHelper getInstance() {
        return INSTANCE;
    }

    public void trackHomeGuidePageSW() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_sw");
    }

    public void trackHomeGuideCloseCK() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_close_ck");
    }

    public void trackHomeGuideSkipCK() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_skip_ck");
    }

    public void trackHomeGuideLoginCK() {
        OmegaSDK.trackEvent("sailing_c_x_home_guide_login_ck");
    }

    /** A filter of the bar that opens the filter page was tapped. */
    public void headerFilterClick(int showType) {
        OmegaSDK.trackEvent("sailing_c_x_home_filter_ck", java.util.Collections.singletonMap("show_type", showType));
    }

    /** A checkbox filter of the bar was toggled. */
    public void headerFilterItemOutClick(String filterId, boolean selected) {
        java.util.Map<String, Object> attrs = new java.util.HashMap<>();
        attrs.put("filter_id", filterId);
        attrs.put("is_selected", selected ? 1 : 0);
        OmegaSDK.trackEvent("sailing_c_x_home_filter_out_ck", attrs);
    }

    /** A sort choice was confirmed; the model holds the selected choices. */
    public void trackFilterSortConfirm(com.didi.soda.home.topgun.model.FilterModel selected) {
        StringBuilder ids = new StringBuilder();
        for (com.didi.soda.home.topgun.model.FilterModel.FilterComponent component : selected.mFilterComponent) {
            for (com.didi.soda.home.topgun.model.FilterModel.FilterItemRvModel item : component.mItems) {
                ids.append(ids.length() > 0 ? "," : "").append(item.mId);
            }
        }
        OmegaSDK.trackEvent("sailing_c_x_home_sort_confirm_ck", java.util.Collections.singletonMap("sort_id", ids.toString()));
    }

    private String mTofuGuideParam;

    /** The topic a tap opens; the opened page reports it as where the user came from. */
    public void setTofuOmegaGuideParams(com.didi.soda.home.topgun.widget.HomeTopicOperationView.TopicOperationItemModel itemModel) {
        mTofuGuideParam = itemModel.mTopicId;
    }

    public String getTofuOmegaGuideParams() {
        return mTofuGuideParam;
    }

    /** An image-banner topic was tapped: its rank among the module's topics and their count. */
    public void trackTofuClick(com.didi.soda.home.topgun.widget.HomeTopicOperationView.TopicOperationItemModel itemModel, int rankIndex, int totalCount) {
        OmegaSDK.trackEvent("sailing_c_x_home_tofu_ck", tofuAttrs(itemModel, rankIndex, totalCount));
    }

    /** An image-banner topic was shown. */
    public void trackTofuShow(com.didi.soda.home.topgun.widget.HomeTopicOperationView.TopicOperationItemModel itemModel, int rankIndex, int totalCount) {
        OmegaSDK.trackEvent("sailing_c_x_home_tofu_sw", tofuAttrs(itemModel, rankIndex, totalCount));
    }

    private static java.util.Map<String, Object> tofuAttrs(com.didi.soda.home.topgun.widget.HomeTopicOperationView.TopicOperationItemModel itemModel, int rankIndex, int totalCount) {
        java.util.Map<String, Object> attrs = new java.util.HashMap<>();
        attrs.put("activity_id", itemModel.mTopicId);
        attrs.put("rank", rankIndex);
        attrs.put("total", totalCount);
        return attrs;
    }
}
