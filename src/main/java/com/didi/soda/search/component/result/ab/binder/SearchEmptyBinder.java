/*
 * Shows the empty-result row. create inflates the row layout and caches its description text view
 * in the holder, bind copies the model's text into it, and bindDataType tells the adapter which
 * model class this binder handles.
 */
package com.didi.soda.search.component.result.ab.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;
import com.didi.soda.search.component.result.ab.SearchEmptyRvModel;
import com.quavaro.R;

public class SearchEmptyBinder extends ItemBinder<SearchEmptyRvModel, SearchEmptyBinder.ViewHolder> {
    @Override
    public ViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the recycler view adds the row to its parent itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.customer_binder_search_empty, viewGroup, false));
    }

    @Override
    public void bind(ViewHolder holder, SearchEmptyRvModel model) {
        holder.mDesTextView.setText(model.mText);
    }

    @Override
    public Class<SearchEmptyRvModel> bindDataType() {
        return SearchEmptyRvModel.class;
    }

    class ViewHolder extends StaggerItemViewHolder<SearchEmptyRvModel> {

        public CustomerAppCompatTextView mDesTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once here, so bind does not search the view tree for every row.
            mDesTextView = (CustomerAppCompatTextView) itemView.findViewById(R.id.customer_search_empty_des);
        }
    }
}
