/*
 * Displays the show-all item, whose whole row acts as a button: updateView attaches a click
 * listener that calls the presenter's onShowAllClick.
 */
package com.didi.soda.home.binder;

import android.view.View;
import android.widget.TextView;

import com.didi.app.nova.support.view.recyclerview.binder.StaggerItemViewHolder;
import com.didi.soda.customer.base.binder.CustomerMvpItemView;
import com.didi.soda.home.binder.model.HomeShowAllRvModel;
import com.quavaro.R;

public class HomeShowAllItemView extends CustomerMvpItemView<HomeShowAllItemPresenter, HomeShowAllRvModel, HomeShowAllItemView.ViewHolder> {

    @Override
    protected void updateView(ViewHolder holder) {
        // Each bind replaces the row's previous listener, so a recycled holder never stacks click
        // handlers.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getItemPresenter().onShowAllClick();
            }
        });
    }

    static class ViewHolder extends StaggerItemViewHolder<HomeShowAllRvModel> {

        TextView mShowAllTv;

        ViewHolder(View itemView) {
            super(itemView);
            mShowAllTv = (TextView) findViewById(R.id.txt_show_all);
        }
    }

}
