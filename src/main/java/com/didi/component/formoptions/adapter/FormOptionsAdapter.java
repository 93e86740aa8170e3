/*
 * Renders form option rows in a RecyclerView and reports taps to an OnItemClickListener. Tapping a
 * row notifies the listener, may open an inline number picker on that row, and then sends a click
 * event tagged with the estimate held in FormStore. The row's confirm button closes the picker and
 * passes the picked text back to the listener. Dispatch-fee rows (type 3) store their holder in
 * mDispatchHolder, so that showDispatchPicker can open the picker later, after the newbie dialog
 * requested through a published event has been shown.
 */
package com.didi.component.formoptions.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.helper.SceneHelper;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.formoptions.impl.FormOptionsPresent;
import com.didi.component.formoptions.model.FormOptionsHolder;
import com.didi.component.formoptions.model.FormOptionsModel;
import com.didi.component.formoptions.utils.FormOptionsOmegaUtil;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class FormOptionsAdapter extends RecyclerView.Adapter<FormOptionsHolder>{

    /**
     * This list is replaced wholesale by updateItems and must not be null, because getItemCount
     * calls size() on it.
     */
    private List<FormOptionsModel> mFormOptionsModelList = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;

    /**
     * Holds the last tapped dispatch-fee row, so the picker can be opened on it once the newbie
     * dialog has been handled.
     */
    private FormOptionsHolder mDispatchHolder;

    public interface OnItemClickListener{
        /**
         * Receives the row type and the adapter position read at the moment of the click.
         */
        void onItemClick(int containerType, int position);

        /**
         * Receives the row type and the picker's text for its current value.
         */
        void onConfirmClick(int containerType, String content);
    }

    /**
     * 设置item点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public void updateItems(List<FormOptionsModel> dataList){
        // The given reference is stored as is, and the adapter is not notified here, so the caller
        // must trigger the refresh itself.
        this.mFormOptionsModelList = dataList;
    }

    @Override
    public FormOptionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_form_options_item_layout, parent, false);
        return new FormOptionsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FormOptionsHolder holder, int position) {
        final FormOptionsModel item = mFormOptionsModelList.get(position);
        holder.mTitle.setText(item.title);
        holder.mContent.setText(item.content);
        holder.mTitleIcon.setImageResource(item.titleIcon);
        // The content icon is a string loaded by Glide as a bitmap. A null or empty value hides
        // the icon instead.
        if (TextUtils.isEmpty(item.contentIcon)) {
            holder.mContentIcon.setVisibility(View.GONE);
        } else {
            holder.mContentIcon.setVisibility(View.VISIBLE);
            Glide.with(holder.mContentIcon.getContext())
                    .asBitmap()
                    .load(item.contentIcon)
                    .into(holder.mContentIcon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if(mOnItemClickListener != null){
                    // getAdapterPosition is read at click time, so it stays current even if rows
                    // move after binding.
                    mOnItemClickListener.onItemClick(item.type, holder.getAdapterPosition());
                }

                // The picker step runs before the tracking step, so it still happens when no
                // estimate is available.
                onInterceptPickerShow(holder, item, holder.itemView.getContext());

                EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
                String traceId = FormStore.getInstance().getEstimateModelTraceId();
                // Without an estimate item or a trace id no event is sent, but the listener call
                // and the picker step have already run.
                if (estimateItem == null || traceId == null) {
                    return;
                }
                // Types outside 0 to 4 send no event.
                switch (item.type) {
                    case 0: // payment
                        FormOptionsOmegaUtil.sendFormPaymentClick(
                                FormOptionsPresent.findPaymentByEstimateItem(estimateItem),
                                traceId,
                                estimateItem.estimateId
                        );
                        break;
                    case 1: // time
                        FormOptionsOmegaUtil.sendFormTimeClick(
                                traceId,
                                estimateItem.estimateId
                        );
                        break;
                    case 2: // rider number
                        FormOptionsOmegaUtil.sendFormRiderClick(
                                traceId,
                                estimateItem.estimateId,
                                getRiderNumber(item.selectedIndex)
                        );
                        break;
                    case 3: // dispatch fee
                        FormOptionsOmegaUtil.sendFormDispatchFeeClick(
                                traceId,
                                estimateItem.estimateId
                        );
                        break;
                    case 4: // accessible car
                        FormOptionsOmegaUtil.sendFormAccessibleCarClick(
                                traceId,
                                estimateItem.estimateId
                        );
                        break;
                }
            }
        });

        holder.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // These steps undo the open-picker styling applied in showDispatchPicker: the
                // picker and button are hidden, the arrow returns, and the grey text and selector
                // background come back.
                holder.mConfirmBtn.setVisibility(View.GONE);
                holder.mPicker.setVisibility(View.GONE);
                holder.mArrow.setVisibility(View.VISIBLE);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onConfirmClick(item.type, holder.mPicker.getContentByCurrValue());
                }
                holder.mContent.setTextColor(holder.mContent.getContext().getResources().getColor(R.color.g_color_666666));
                holder.mLayout.setBackgroundResource(R.drawable.item_bg_selector);
            }
        });
    }

    /**
     * Maps a picker index to a seat count through FormStore's seat array. An out-of-range index,
     * such as -1 or 4 with a four-entry array, falls back to FormStore's current seat count.
     */
    private int getRiderNumber(int index) {
        int[] riderNumbers = FormStore.getInstance().getSeatCountArray();
        if (index >= 0 && index < riderNumbers.length) {
            return riderNumbers[index];
        }
        return FormStore.getInstance().getSeatCount();
    }


    @Override
    public int getItemCount() {
        return mFormOptionsModelList.size();
    }

    private void onInterceptPickerShow(FormOptionsHolder holder, FormOptionsModel model, Context context) {

        // Payment rows (type 0) never open the inline picker. They only notify the listener and
        // report the click.
        if (holder == null || model == null || model.type == 0) {
            return;
        }

        if (isShowDispatchPicker(model.type, context, holder)) {
            showDispatchPicker(holder, model);
        }
    }

    // The dispatch fee picker waits until the newbie dialog has been shown to the user.
    private boolean isShowDispatchPicker(int type, Context context, FormOptionsHolder holder) {
        // Only the dispatch-fee row is gated, so types 1, 2 and 4 open the picker directly.
        if (type != 3) {
            return true;
        }

        // The holder is saved before the dialog check, so a later caller can reach it through
        // getDispatchHolder and open the picker once the dialog has been seen.
        mDispatchHolder = holder;

        if (GlobalSPUtil.isShownTaxisDispatchFeeDialogByUser(context)) {
            return true;
        } else {
            // Requests the newbie dialog through the event bus and keeps the picker closed for
            // this tap.
            BaseEventPublisher.getPublisher().publish("estimate_dispatch_fee_show_newbie_dialog_event");
            return false;
        }
    }

    public void showDispatchPicker(FormOptionsHolder holder, FormOptionsModel model) {

        if (holder == null || model == null) {
            return;
        }

        // With a null or empty selectList the row stays closed, but the flag below is still
        // cleared.
        if (model.selectList != null && model.selectList.length > 0) {
            holder.mPicker.setVisibility(View.VISIBLE);
            holder.mPicker.setDisplayedValuesAndPickedIndex(model.selectList, model.selectedIndex, false);
            holder.mPicker.setWrapSelectorWheel(false);
            // Picker values run from 0 to length-1 and match the list indexes. For example, three
            // entries give 0 to 2, so a selectedIndex of 1 shows the second entry.
            holder.mPicker.setMaxValue(model.selectList.length - 1);
            holder.mPicker.setValue(model.selectedIndex);
            holder.mConfirmBtn.setVisibility(View.VISIBLE);
            holder.mArrow.setVisibility(View.GONE);
            // While the picker is open, the content text is lighter and the row background is
            // plain white.
            holder.mContent.setTextColor(holder.mContent.getContext().getResources().getColor(R.color.g_color_CCCCCC));
            holder.mLayout.setBackgroundResource(R.color.white);
        }

        // The flag is cleared on each call that passes the null check, even when no picker opens.
        SceneHelper.getInstance().isClickDispatchFee = false;
    }

    /**
     * Returns null until a dispatch-fee row has been tapped.
     */
    public FormOptionsHolder getDispatchHolder() {
        return mDispatchHolder;
    }
}
