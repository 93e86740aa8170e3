/*
 * Binds each suggestion model to a single TextView row, bolding the first case-insensitive match
 * of the typed key inside the word. A tap publishes the word to the shared SearchWordRepo, tagged
 * as coming from a suggestion; that repo write is the only effect the tap has here, and whatever
 * observes the repo runs the search.
 */
package com.didi.soda.search.binder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.customer.repo.RepoFactory;
import com.didi.soda.search.binder.model.SearchSuggestionRvModel;
import com.didi.soda.search.repo.SearchWordModel;
import com.didi.soda.search.repo.SearchWordRepo;
import com.quavaro.R;

/**
 * A suggested word with the typed text in bold; a tap searches the word.
 */
public class AbSearchSuggestionBinder extends ItemBinder<SearchSuggestionRvModel, AbSearchSuggestionBinder.ViewHolder> {
    private final ScopeContext mScopeContext;

    public AbSearchSuggestionBinder(ScopeContext scopeContext, ItemDecorator itemDecorator) {
        super(itemDecorator);
        mScopeContext = scopeContext;
    }

    @Override
    public ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // The layout's root must be a TextView, because both the cast and the holder treat the
        // whole row as the text.
        return new ViewHolder((TextView) inflater.inflate(R.layout.customer_item_search_suggestion, parent, false));
    }

    @Override
    public void bind(ViewHolder holder, SearchSuggestionRvModel model) {
        holder.setItem(model);
        SpannableString text = new SpannableString(model.mWord);
        // Both strings are lowercased before matching, and an empty or null key gives -1 so
        // nothing is bolded. For example, word "Pizza Hut" with key "hut" gives start 6.
        int start = TextUtils.isEmpty(model.mSearchKey) ? -1 : model.mWord.toLowerCase().indexOf(model.mSearchKey.toLowerCase());
        if (start >= 0) {
            // The span end is start plus the key's length, so in that example characters 6 to 9
            // ("Hut") are bold.
            text.setSpan(new StyleSpan(Typeface.BOLD), start, start + model.mSearchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mWordView.setText(text);
        // The listener is replaced on every bind, so a recycled row always searches the word of
        // the model it currently shows.
        holder.itemView.setOnClickListener(v -> {
            SearchWordModel word = new SearchWordModel(model.mWord);
            word.mSearchFrom = SearchWordModel.SearchFrom.SUGGESTION;
            RepoFactory.getRepo(SearchWordRepo.class).setValue(word);
        });
    }

    @Override
    public Class<SearchSuggestionRvModel> bindDataType() {
        // Tells the list that this binder handles SearchSuggestionRvModel items.
        return SearchSuggestionRvModel.class;
    }

    /** The row of one suggested word. */
    public static class ViewHolder extends ItemViewHolder<SearchSuggestionRvModel> {
        final TextView mWordView;

        ViewHolder(TextView itemView) {
            super(itemView);
            mWordView = itemView;
        }
    }
}
