package com.didi.component.common.util;

import android.text.TextUtils;

import com.didi.component.business.data.form.FormStore;
import com.didi.travel.psnger.model.response.EstimateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties the place searches of an order to its estimate for tracking: the search ids of the chosen
 * places, what the passenger did on the estimate ("where_to_go", "cancel_order", ...), and the
 * estimate bubble the order came from.
 */
public final class SearchIdUploadManager {

    private static final SearchIdUploadManager INSTANCE = new SearchIdUploadManager();

    private final List<String> mSearchIds = new ArrayList<>();
    private String mEstimateAction;

    private SearchIdUploadManager() {
    }

    public static SearchIdUploadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addSearchId(String searchId) {
        if (!TextUtils.isEmpty(searchId) && !mSearchIds.contains(searchId)) {
            mSearchIds.add(searchId);
        }
    }

    public synchronized List<String> getSearchIds() {
        return new ArrayList<>(mSearchIds);
    }

    public synchronized void setEstimateAction(String action) {
        mEstimateAction = action;
    }

    public synchronized String getEstimateAction() {
        return mEstimateAction;
    }

    /** The estimate id of the selected car, "" before an estimate. */
    public String getBubbleId() {
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        return item == null || item.estimateId == null ? "" : item.estimateId;
    }
}
