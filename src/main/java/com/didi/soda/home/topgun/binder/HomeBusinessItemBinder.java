package com.didi.soda.home.topgun.binder;

import android.view.View;

import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.app.nova.support.view.recyclerview.binder.ItemViewHolder;
import com.didi.app.nova.support.view.recyclerview.decorator.ItemDecorator;
import com.didi.soda.customer.base.binder.logic.BinderLogic;
import com.didi.soda.customer.base.binder.logic.CustomerLogicItemBinder;
import com.didi.soda.home.topgun.binder.model.HomeBusinessInfoRvModel;
import com.didi.soda.home.topgun.widget.HomeBusinessItemView;

/**
 * Binder of the shop cards of the home feed and the search results; the card view draws the shop,
 * the binder's logic handles its taps and exposures.
 */
public abstract class HomeBusinessItemBinder extends CustomerLogicItemBinder<HomeBusinessItemBinder.HomeBusinessItemBinderLogic, HomeBusinessInfoRvModel, HomeBusinessItemBinder.ViewHolder> {

    /** Tracking of the cards that the page owning the list does itself. */
    public interface HomeBusinessOmegaInterface {
    }

    /** What a shop card does when it is shown or tapped. */
    @SuppressWarnings("rawtypes")
    public abstract static class HomeBusinessItemBinderLogic<R extends Repo> extends BinderLogic<R> {

        public abstract void setOmegaGuideParam(HomeBusinessInfoRvModel rvModel);

        public abstract void setBusinessOmegaInterface(HomeBusinessOmegaInterface businessOmegaInterface);

        public abstract void onItemClick(HomeBusinessInfoRvModel rvModel);

        public abstract void onOmegaBusinessSw(HomeBusinessInfoRvModel rvModel, boolean isCache);

        public abstract void onOmegaBusinessCk(HomeBusinessInfoRvModel rvModel, boolean isCache);

        public abstract String getBusinessBiData(HomeBusinessInfoRvModel model);
    }

    /** The holder of one card view. */
    public static class ViewHolder extends ItemViewHolder<HomeBusinessInfoRvModel> {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HomeBusinessItemBinder(ItemDecorator itemDecorator) {
        super(itemDecorator);
    }

    @Override
    public void bind(ViewHolder holder, HomeBusinessInfoRvModel model) {
        holder.setItem(model);
        ((HomeBusinessItemView) holder.itemView).bindData(model, getBinderLogic());
    }

    @Override
    public Class<HomeBusinessInfoRvModel> bindDataType() {
        return HomeBusinessInfoRvModel.class;
    }
}
