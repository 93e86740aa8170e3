/*
 * Lists fee items in a RecyclerView, one row per item, each row showing a currency label and a tip
 * text. The backing list is replaced through setDataList, and getItemCount reads its size. No
 * refresh is triggered by the adapter itself, so the caller must notify it after setting data.
 */
package com.didi.component.evaluate.view;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.component.business.model.HomeCardModel;
import com.didi.travel.psnger.model.response.CarTipInfo;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class NewEvaluateTipsAdapter extends RecyclerView.Adapter {

    private List<CarTipInfo.FeeItem> mDataList = new ArrayList<>();
    private  OnItemClickListener mOnItemClickListener;



    @NonNull
    @Override
    public TipsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TipsViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only rows of its own holder type are bound. Other holders are left untouched.
        if (holder instanceof TipsViewHolder) {
            ((TipsViewHolder) holder).onBindData(mDataList.get(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mOnItemClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class TipsViewHolder extends RecyclerView.ViewHolder {

        public TextView mCurrency;
        public TextView mTips;

        public TipsViewHolder(@NonNull ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.global_new_evaluate_tips_item_layout, parent, false));

            mCurrency = itemView.findViewById(R.id.currency);
            mTips = itemView.findViewById(R.id.tips);

        }

        public void onBindData(CarTipInfo.FeeItem feeItem) {
            // A null item leaves the recycled row showing whatever text it had before.
            if (feeItem != null) {
                mCurrency.setText(feeItem.currency);
                mTips.setText(feeItem.tipString);
            }
        }
    }

    public List<CarTipInfo.FeeItem> getDataList() {
        return mDataList;
    }


    /**
     * A null list becomes an empty one, so getItemCount never fails. A non-null list is kept by
     * reference, so the caller's later edits appear on the next refresh.
     */
    public void setDataList(List<CarTipInfo.FeeItem> dataList) {
        if (dataList == null) {
            this.mDataList = new ArrayList<>();
        } else {
            mDataList = dataList;
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position, HomeCardModel item);

    }


}
