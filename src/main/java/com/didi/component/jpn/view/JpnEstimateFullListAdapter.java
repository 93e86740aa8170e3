/*
 * Adapter for the expanded car list. Each row is a newly built JpnEstimateFullItemView; its holder
 * binds the model to the view and forwards row clicks to the presenter's
 * onItemClickedFromExtendList. createView hands the presenter to each new item view, so
 * setPresenter must run before rows are created. The holder, by contrast, reads the adapter's
 * presenter field at click time.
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

public class JpnEstimateFullListAdapter extends AbsRecyclerAdapter<JpnEstimateFullListAdapter.EstimateItemHolder, JpnEstimateItemModel> {

    private Context mContext;
    private JpnPulledEstimateRootView mRootView;
    private AbsJpnEstimatePresenter mPresenter;

    public JpnEstimateFullListAdapter(Context context, JpnPulledEstimateRootView rootView) {
        super(context);
        mContext = context;
        mRootView = rootView;
    }

    public void setPresenter(AbsJpnEstimatePresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    protected EstimateItemHolder createViewHolder(View view) {
        return new EstimateItemHolder(view);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The inflater and parent are not used; the row view is built directly with the adapter's
        // context.
        JpnEstimateFullItemView view = new JpnEstimateFullItemView(mContext);
        view.setPresenter(mPresenter);
        return view;
    }

    /*
     * 车型列表的 item 视图持有者
     */
    public class EstimateItemHolder extends AbsViewBinder<JpnEstimateItemModel> {

        private View mView;

        public EstimateItemHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        @Override
        public void bind(JpnEstimateItemModel data) {
            // Binding does nothing unless the row view is a JpnEstimateFullItemView.
            if (mView != null && mView instanceof JpnEstimateFullItemView) {
                JpnEstimateFullItemView view = ((JpnEstimateFullItemView) mView);
                view.bindData(data);
            }
        }

        @Override
        protected void getViews() {

        }

        /*
         * 处理点击事件
         * @param itemView 点击的视图
         * @param data 点击的数据模型
         */
        @Override
        protected void onViewClick(View itemView, final JpnEstimateItemModel data) {
            // A click is ignored while no presenter has been set.
            if (mPresenter != null) {
                mPresenter.onItemClickedFromExtendList(data);
            }
        }
    }
}
