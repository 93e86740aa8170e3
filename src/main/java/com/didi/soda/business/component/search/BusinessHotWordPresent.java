/*
 * Keeps the shop's search hot words in step with the page's BusinessRepo and pushes each update to
 * the view. A tap's position is resolved against the same list and handed to the listener. Words
 * exist only after onCreate subscribes, and the listener is read at tap time, so one set later
 * still receives taps.
 */
package com.didi.soda.business.component.search;

import com.didi.app.nova.skeleton.mvp.IPresenter;
import com.didi.app.nova.skeleton.repo.Action1;
import com.didi.app.nova.skeleton.repo.Resource;
import com.didi.soda.business.listener.RecommendWordListener;
import com.didi.soda.business.manager.BusinessRepo;
import com.didi.soda.customer.foundation.rpc.entity.BusinessEntity;
import com.didi.soda.customer.repo.CustomerResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the shop's search hot words from the shop data, and hands a tapped word to the
 * listener.
 */
public class BusinessHotWordPresent extends IPresenter<BusinessHotWordView> {
    /**
     * Mirrors the words last shown, so tapped positions index the same list the view lists.
     */
    private final List<String> mWords = new ArrayList<>();
    private RecommendWordListener mListener;

    public void setRecommendWordListener(RecommendWordListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        BusinessRepo.get(getScopeContext()).subscribe(getScopeContext(), new Action1<CustomerResource<BusinessEntity>>() {
            @Override
            public void call(CustomerResource<BusinessEntity> resource) {
                // Cleared before every update, so a failed, empty or wordless resource leaves the
                // view with no words rather than stale ones.
                mWords.clear();
                if (resource != null && resource.status == Resource.Status.SUCCESS && resource.data != null
                        && resource.data.hotWords != null) {
                    mWords.addAll(resource.data.hotWords);
                }
                // The view gets a copy, so refilling mWords later does not change a list it
                // already holds.
                getLogicView().setHotWords(new ArrayList<>(mWords));
            }
        });
    }

    /** The word at the position was tapped. */
    void clickWord(int position) {
        // Taps outside the list and taps with no listener are ignored.
        if (mListener != null && position >= 0 && position < mWords.size()) {
            mListener.onRecommendWordClick(mWords.get(position), position);
        }
    }
}
