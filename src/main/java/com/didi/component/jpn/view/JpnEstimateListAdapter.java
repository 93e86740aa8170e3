/*
 * Adapter that builds one JpnEstimateItemView per row, passes it the presenter, and binds each
 * model with a shared show-price flag set through update or refresh. While binding, it records the
 * view of a bound row whose model is selected, which getSelectedItemView returns. Row taps go to
 * the presenter: tapping the selected row asks for price details, and tapping any other row
 * reports that item.
 */
package com.didi.component.jpn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.common.widget.AbsRecyclerAdapter;
import com.didi.component.common.widget.AbsViewBinder;
import com.didi.component.jpn.model.JpnEstimateItemModel;
import com.didi.component.jpn.presenter.AbsJpnEstimatePresenter;

import java.util.Collection;

public class JpnEstimateListAdapter extends AbsRecyclerAdapter<JpnEstimateListAdapter.EstimateItemHolder, JpnEstimateItemModel> {
    private Context mContext;
    private AbsJpnEstimatePresenter mPresenter;
    private boolean mShowPriceInfo;
    /**
     * Updated only when a model with isSelected is bound; nothing resets it otherwise.
     */
    private JpnEstimateItemView mSelectedItemView;

    public JpnEstimateListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setPresenter(AbsJpnEstimatePresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * The flag is stored before delegating, so any bind that the update causes reads the new
     * value.
     */
    public void update(Collection<JpnEstimateItemModel> models, boolean showPriceInfo) {
        this.mShowPriceInfo = showPriceInfo;
        super.update(models);
    }

    public void refresh(boolean showPriceInfo) {
        this.mShowPriceInfo = showPriceInfo;
        super.refresh();
    }

    @Override
    protected EstimateItemHolder createViewHolder(View itemView) {
        return new EstimateItemHolder(itemView);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The presenter is handed over when the view is created, so setPresenter must be called
        // before rows are created for their pricing clicks to be forwarded.
        JpnEstimateItemView view = new JpnEstimateItemView(mContext);
        view.setPresenter(mPresenter);
        return view;
    }

    public JpnEstimateItemView getSelectedItemView() {
        return mSelectedItemView;
    }

    public class EstimateItemHolder extends AbsViewBinder<JpnEstimateItemModel> {
        private View mView;

        public EstimateItemHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        @Override
        protected void getViews() {

        }

        @Override
        public void bind(JpnEstimateItemModel data) {
            if (mView != null && mView instanceof JpnEstimateItemView) {
                JpnEstimateItemView itemView = (JpnEstimateItemView) mView;
                itemView.bindData(data, mShowPriceInfo);

                if (data.isSelected) {
                    mSelectedItemView = itemView;
                }
            }
        }

        @Override
        protected void onViewClick(View view, JpnEstimateItemModel data) {
            if (mPresenter != null) {
                if (data.isSelected) {
                    mPresenter.onShowPriceDetailClicked();
                } else {
                    mPresenter.onItemClicked(data);
                }
            }
        }
    }


}
