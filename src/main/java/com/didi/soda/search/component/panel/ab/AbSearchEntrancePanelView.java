/*
 * Builds the search entrance panel's three tag sections (history, recommended and shops), each a
 * flow layout inside a parent view that is shown only while its list has entries. Each setter goes
 * through initFlowLayout, which sets the section's visibility, turns each non-empty name into a
 * styled CheckedTextView, hands the views to the flow layout, reports the visible count to the
 * presenter after posting, and sends taps to the presenter. doFirstInAnimation fades and slides
 * the visible sections up in staggered order. The bound fields must be set before onCreate or any
 * setter runs, and inflateView must run before setPanelLayoutVisibility.
 */
package com.didi.soda.search.component.panel.ab;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.CheckedTextView;

import butterknife.BindView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.nova.assembly.ui.flowlayout.NovaFlowLayout;
import com.didi.soda.customer.animation.CustomerInterpolator;
import com.didi.soda.customer.animation.transitions.compat.SearchSharedElementCompat;
import com.didi.soda.customer.foundation.rpc.entity.SearchShopsTagEntity;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.customer.widget.text.IconTextView;
import com.didi.soda.search.component.panel.Contract;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class AbSearchEntrancePanelView extends Contract.AbsSearchEntrancePanelView {
    @BindView(R.id.customer_iv_search_word_history_delete)
    IconTextView mDeleteHistoryIv;
    @BindView(R.id.customer_custom_shops_tag)
    NovaFlowLayout mSearchShopTagFl;
    @BindView(R.id.customer_fl_search_shops_layout)
    View mSearchShopsParentLayout;
    @BindView(R.id.customer_custom_history_tag)
    NovaFlowLayout mSearchHistoryTagFl;
    @BindView(R.id.customer_fl_search_history_layout)
    View mSearchHistoryParentLayout;
    @BindView(R.id.customer_custom_recommend_tag)
    NovaFlowLayout mSearchRecommendTagFl;
    @BindView(R.id.customer_fl_search_recommend_layout)
    View mSearchRecommendParentLayout;
    /**
     * Holds what inflate returned; because attachToRoot is true, that is the container itself, so
     * setPanelLayoutVisibility shows or hides the whole container.
     */
    private View mPanelLayout;

    /**
     * One limit is applied to all three sections, so per-section row limits are not possible
     * through this method.
     */
    @Override
    public void setRecommendTagsRow(int row) {
        mSearchRecommendTagFl.setMaxRows(row);
        mSearchHistoryTagFl.setMaxRows(row);
        mSearchShopTagFl.setMaxRows(row);
    }

    @Override
    public void setPanelLayoutVisibility(int visibility) {
        mPanelLayout.setVisibility(visibility);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        mPanelLayout = inflater.inflate(R.layout.customer_component_search_ab_panel, container, true);
        return mPanelLayout;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mDeleteHistoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onDeleteHistoryClicked();
            }
        });
    }

    @Override
    public void setRecommendTags(List<String> recommendTags) {
        initFlowLayout(Type.RECOMMEND, recommendTags, mSearchRecommendTagFl);
    }

    @Override
    public void setHistoryTags(List<String> history) {
        initFlowLayout(Type.HISTORY, history, mSearchHistoryTagFl);
    }

    @Override
    public void setShopTags(List<SearchShopsTagEntity> searchShopTags) {
        initFlowLayout(Type.SHOPS, searchShopTags, mSearchShopTagFl);
    }

    @Override
    public void doFirstInAnimation() {
        // Without shared-element support the sections keep their current alpha and translation and
        // appear with no entrance motion.
        if (!SearchSharedElementCompat.supportSharedElementTransition(getScopeContext())) {
            return;
        }
        int translateY = DisplayUtils.dip2px(getContext(), 50);
        ViewPropertyAnimator historyAnimator = null;
        ViewPropertyAnimator recommendAnimator = null;
        ViewPropertyAnimator shopsAnimator = null;
        // Only sections already made visible by the setters are moved to the start state, so the
        // tag setters must run before this for a section to animate.
        if (mSearchHistoryParentLayout.getVisibility() == View.VISIBLE) {
            mSearchHistoryParentLayout.setAlpha(0.0f);
            mSearchHistoryParentLayout.setTranslationY(translateY);
            historyAnimator = mSearchHistoryParentLayout.animate().alpha(1).translationY(0).setInterpolator(CustomerInterpolator.newInstance()).setDuration(300L);
        }
        if (mSearchRecommendParentLayout.getVisibility() == View.VISIBLE) {
            mSearchRecommendParentLayout.setAlpha(0.0f);
            mSearchRecommendParentLayout.setTranslationY(translateY);
            // The delays of 0, 100 and 150 ms stagger history, then recommend, then shops; each
            // runs 300 ms, so the last one ends 450 ms after start.
            recommendAnimator = mSearchRecommendParentLayout.animate().alpha(1).translationY(0).setInterpolator(CustomerInterpolator.newInstance()).setDuration(300L).setStartDelay(100L);
        }
        if (mSearchShopsParentLayout.getVisibility() == View.VISIBLE) {
            mSearchShopsParentLayout.setAlpha(0.0f);
            mSearchShopsParentLayout.setTranslationY(translateY);
            shopsAnimator = mSearchShopsParentLayout.animate().alpha(1).translationY(0).setInterpolator(CustomerInterpolator.newInstance()).setDuration(300L).setStartDelay(150L);
        }
        // All animators are configured first and then started in a fixed order, so the delays
        // count from nearly the same moment.
        if (historyAnimator != null) historyAnimator.start();
        if (recommendAnimator != null) recommendAnimator.start();
        if (shopsAnimator != null) shopsAnimator.start();
    }

    /**
     * type picks the section and the click routing; tagList holds Strings for HISTORY and
     * RECOMMEND but SearchShopsTagEntity for SHOPS, and a mismatch fails with ClassCastException
     * in the casts below.
     */
    private void initFlowLayout(final int type, final List tagList, final NovaFlowLayout flowLayout) {
        // Visibility is set before the empty check so that a null or empty list still hides the
        // section.
        updateParentLayoutVisible(tagList, type);
        if (tagList == null || tagList.size() == 0) {
            return;
        }
        List<CheckedTextView> checkedTextViews = new ArrayList<>();
        final List<String> tagStrList = new ArrayList<>();
        if (type == Type.SHOPS) {
            for (SearchShopsTagEntity searchShopsTagEntity : (List<SearchShopsTagEntity>) tagList) {
                tagStrList.add(searchShopsTagEntity.mShopName);
            }
        } else {
            tagStrList.addAll(tagList);
        }

        // createCheckedTextView skips null or empty names, so there can be fewer views than
        // entries; entryIndexes keeps each view's entry index. For example, names ["A", null, "C"]
        // give two views with entryIndexes [0, 2].
        final List<Integer> entryIndexes = new ArrayList<>();
        int entryIndex = 0;
        for (String data : tagStrList) {
            CheckedTextView checkedTextView = createCheckedTextView(data);
            if (checkedTextView != null) {
                checkedTextViews.add(checkedTextView);
                entryIndexes.add(entryIndex);
            }
            entryIndex++;
        }
        flowLayout.addView(checkedTextViews);
        // Posted so the count is read later, after the added views have had a chance to lay out,
        // not during this call; shops report nothing here.
        flowLayout.post(new Runnable() {
            @Override
            public void run() {
                int visibleViewCount = flowLayout.getVisibleViewCount();
                if (type == Type.HISTORY) {
                    // tagStrList still holds the skipped names, so its indexes match tagList, not
                    // view positions.
                    getPresenter().onHistoryTagsShow(visibleViewCount, tagStrList);
                } else if (type == Type.RECOMMEND) {
                    getPresenter().onRecommendTagsShow(visibleViewCount, tagStrList);
                }
            }
        });
        flowLayout.setClickListener(new NovaFlowLayout.NovaFlowLayoutClickListener<CheckedTextView>() {
            @Override
            public void onClick(int position, CheckedTextView view, CheckedTextView checkedTextView) {
                // Text of only spaces passes createCheckedTextView but trims to empty here, so
                // taps on such a tag are ignored.
                if (view.getText() == null) {
                    return;
                }
                String tagText = view.getText().toString().trim();
                if (TextUtils.isEmpty(tagText)) {
                    return;
                }
                if (type == Type.HISTORY) {
                    // History and recommend receive the view position, not the entry index.
                    getPresenter().onSearchHistoryTagClicked(tagText, position);
                }
                if (type == Type.RECOMMEND) {
                    getPresenter().onSearchRecommendTagClicked(tagText, position);
                }
                if (type == Type.SHOPS) {
                    // position is the tapped view's index; entryIndexes maps it to its entry in
                    // tagList.
                    if (position < entryIndexes.size()) {
                        // Continuing the example above, tapping position 1 reads entryIndexes[1] =
                        // 2 and reports the entity at tagList index 2.
                        SearchShopsTagEntity entity = (SearchShopsTagEntity) tagList.get(entryIndexes.get(position));
                        getPresenter().onSearchShopTagClicked(entity.mShopId, entity.mShopName, position);
                    }
                }
            }
        });
    }

    private CheckedTextView createCheckedTextView(String str) {
        // Returning null tells initFlowLayout to skip the entry; whitespace-only names still get a
        // view.
        if (str == null || TextUtils.isEmpty(str)) {
            return null;
        }
        CheckedTextView checkedTextView = new CheckedTextView(getContext());
        CustomerServiceManager.getService(IToolsService.class).setTypeface(checkedTextView, IToolsService.FontType.LIGHT);
        checkedTextView.setText(str);
        checkedTextView.setTextColor(getContext().getResources().getColor(R.color.rf_color_gery_1_0_000000));
        checkedTextView.setGravity(Gravity.CENTER);
        // The dimension is applied in raw pixels, so setTextSize does no further scaling.
        checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.customer_28px));
        // Single line with an end ellipsis keeps a long name inside one 34 dp tag.
        checkedTextView.setSingleLine();
        checkedTextView.setEllipsize(TextUtils.TruncateAt.END);
        checkedTextView.setBackgroundDrawable(getDrawable(R.drawable.customer_skin_selector_search_tag_ab_bg));
        int height = DisplayUtils.dip2px(getContext(), 34);
        checkedTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        int px = DisplayUtils.dip2px(getContext(), 10);
        checkedTextView.setPadding(px, 0, px, 0);
        return checkedTextView;
    }

    /**
     * Only null and size are read, so the entity list for shops works here despite the String
     * element type.
     */
    private void updateParentLayoutVisible(List<String> tagList, int type) {
        View view = null;
        View deleteView = null;
        switch (type) {
            case Type.HISTORY:
                view = mSearchHistoryParentLayout;
                // Only the history section has a delete icon, and it follows the section's
                // visibility.
                deleteView = mDeleteHistoryIv;
                break;
            case Type.RECOMMEND:
                view = mSearchRecommendParentLayout;
                break;
            case Type.SHOPS:
                view = mSearchShopsParentLayout;
                break;
        }
        boolean isEmpty = tagList == null || tagList.size() == 0;
        if (view != null) {
            view.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (deleteView != null) {
            deleteView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Types are plain ints; any other value toggles no view and routes no clicks.
     */
    interface Type {
        int HISTORY = 1;
        int RECOMMEND = 2;
        int SHOPS = 3;
    }
}
