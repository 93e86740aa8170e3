/*
 * Shows a card of recommended search words: bind sets the title, rebuilds the container with one
 * styled TextView per word and reports an exposure event. Each word view keeps its position, and a
 * click turns that word into a SearchWordModel carrying the card's session data and a JSON record
 * of word and position, then publishes it through SearchHeaderRepo. The word list is read when
 * views are built and again at click time, by the same index.
 */
package com.didi.soda.search.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.DisplayUtils;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.customer.foundation.util.CollectionsUtil;
import com.didi.soda.customer.foundation.util.ResourceHelper;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;
import com.didi.soda.search.binder.model.SearchRecommendCardModel;
import com.didi.soda.search.helper.SearchOmegaHelper;
import com.didi.soda.search.repo.SearchHeaderRepo;
import com.didi.soda.search.repo.SearchWordModel;
import com.quavaro.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRecommendCardBinder extends ItemBinder<SearchRecommendCardModel, SearchRecommendCardBinder.ViewHolder> {

    class ViewHolder extends StaggerItemViewHolder<SearchRecommendCardModel> {

        private TextView mCardTitleTv;
        private LinearLayout mCardContainerLayout;

        ViewHolder(View itemView) {
            super(itemView);
            mCardTitleTv = itemView.findViewById(R.id.customer_tv_search_recommend_card_title);
            mCardContainerLayout = itemView.findViewById(R.id.customer_tv_search_recommend_card_container);
            // 16dp on every side is set in code, replacing whatever padding the inflated layout
            // gives the root.
            int padding = DisplayUtils.dip2px(itemView.getContext(), 16);
            itemView.setPadding(padding, padding, padding, padding);
        }

        /**
         * Returning false tells StaggerItemViewHolder this card does not need the full span.
         */
        @Override
        protected boolean needFullSpan() {
            return false;
        }
    }

    public SearchRecommendCardBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    @Override
    public Class<SearchRecommendCardModel> bindDataType() {
        return SearchRecommendCardModel.class;
    }

    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.customer_item_search_recommend_card, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void bind(ViewHolder viewHolder, final SearchRecommendCardModel model) {
        viewHolder.mCardTitleTv.setText(model.mCardTitle);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(viewHolder.mCardTitleTv,
                IToolsService.FontType.MEDIUM);
        // Holders are recycled, so old word views must go first; without this each bind would
        // append words to those of the previous model.
        viewHolder.mCardContainerLayout.removeAllViews();
        // When CollectionsUtil reports the list empty, the container stays empty while the title
        // is still shown and the exposure still logged.
        if (!CollectionsUtil.isEmpty(model.mCardWordList)) {
            for (int i = 0; i < model.mCardWordList.size(); i++) {
                viewHolder.mCardContainerLayout.addView(createRecommendItemView(viewHolder.itemView.getContext(), model, i));
            }
        }
        // Runs on every bind, so rebinding the same model reports it again.
        onRecommendWordsShow(model);
    }

    /**
     * Builds one single-line, end-ellipsized word view in code; the click listener captures the
     * index, not the word text.
     */
    private TextView createRecommendItemView(Context context, final SearchRecommendCardModel model, final int index) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomerServiceManager.getService(IToolsService.class).setTypeface(textView, IToolsService.FontType.NORMAL);
        textView.setMaxLines(1);
        // Size is given in pixels from 14dp, so it follows screen density but not the user's font
        // scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(context, 14));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.customer_shape_search_recommend_card_item);
        // paddingH goes to top and bottom (9dp) and paddingW to left and right (10dp).
        int paddingH = DisplayUtils.dip2px(context, 9);
        int paddingW = DisplayUtils.dip2px(context, 10);
        textView.setPadding(paddingW, paddingH, paddingW, paddingH);
        textView.setText(model.mCardWordList.get(index).word);
        textView.setTextColor(ResourceHelper.getColor(R.color.rf_color_white_100_FFFFFF));
        // Leaves a 14dp gap below every word view in the container.
        wrapParams.bottomMargin = DisplayUtils.dip2px(context, 14);
        textView.setLayoutParams(wrapParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecommendWordClick(model, index);
            }
        });
        return textView;
    }

    private void onRecommendWordClick(final SearchRecommendCardModel model, final int index) {
        // The word is fetched again by index, so the list must still hold that position when the
        // click happens.
        SearchWordModel searchWordModel = new SearchWordModel(model.mCardWordList.get(index).word);
        searchWordModel.mSearchFrom = SearchWordModel.SearchFrom.RECOMMEND_CARD;
        searchWordModel.mSessionID = model.mSessionId;
        searchWordModel.mSessionIter = model.mSessionIter;
        try {
            // For the third word "rice" this yields {"word":"rice","ck_idx":2}; if put fails,
            // mQueryCkJson is not set here.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("word", model.mCardWordList.get(index).word);
            jsonObject.put("ck_idx", index);
            searchWordModel.mQueryCkJson = jsonObject.toString();
        } catch (JSONException e) {
            //ignore
        }
        // Publishing the model to SearchHeaderRepo is the only output of a click; nothing in this
        // binder runs the search.
        RepoFactory.getRepo(SearchHeaderRepo.class).setValue(searchWordModel);
    }


    private void onRecommendWordsShow(final SearchRecommendCardModel model) {
        SearchOmegaHelper.getInstance().itemExposureForRecommendCard(model);
    }
}
