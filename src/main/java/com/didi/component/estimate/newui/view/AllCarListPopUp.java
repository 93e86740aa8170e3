/*
 * Shows the estimate items as a vertical list in a drawer and hands the tapped item back through
 * SelectItemListener. The data and listener are stored when the drawer is constructed. The list,
 * adapter and footer view are built in onShowPrepare, using the layout id that getCustomView
 * returns.
 */
package com.didi.component.estimate.newui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.estimate.newui.view.vertical.RecommendVerticalAdapter;
import com.didi.component.estimate.newui.view.viewholder.ItemClickListener;
import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.quavaro.R;

import java.util.List;

public class AllCarListPopUp extends GGKAbsDrawer {
    private RecyclerView mCarListView;
    private RecommendVerticalAdapter mAdapter;
    private List<EstimateItemModel> datas;
    private AllCarListPopUp.SelectItemListener selectItemListener;
    private TextView moreCarView;

    public AllCarListPopUp(Context context, List<EstimateItemModel> data, AllCarListPopUp.SelectItemListener listener){
        super(context);
        datas = data;
        selectItemListener = listener;
    }


    @Override
    protected boolean onShowPrepare() {
        setCanceledOnTouchOutside(true);
        setBackPressedEnabled(true);
        // A tap first closes the drawer and then passes the item to the listener; the position and
        // isHire arguments are not used.
        mAdapter = new RecommendVerticalAdapter(mContext, new ItemClickListener(){
            @Override
            public void itemClick(EstimateItemModel itemModel, int position, boolean isHire) {
                AllCarListPopUp.this.dismiss();
                selectItemListener.selectItem(itemModel);
            }
        });
        mCarListView = findViewById(R.id.estimate_expand_list);
        mCarListView.setAdapter(mAdapter);
        mCarListView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter.setData(datas);

        //  展开列表没有更多车型
        moreCarView = findViewById(R.id.estimate_expand_more_car);
        // The footer view is visible only when the list holds fewer than 4 items, e.g. 3 items
        // show it and 4 hide it.
        if(datas.size() < 4){
            moreCarView.setVisibility(View.VISIBLE);
        }else{
            moreCarView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    protected int getCustomView() {
        return R.layout.global_estimate_expand_list;
    }

    /**
     * Package-private callback that receives the single item chosen in the list.
     */
    interface SelectItemListener {
        public void selectItem(EstimateItemModel item);
    }
}
