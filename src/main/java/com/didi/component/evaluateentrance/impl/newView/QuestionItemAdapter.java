/*
 * Shows a list of question options in a RecyclerView, either as horizontal rows with an optional
 * icon and a label, or as vertical tiles with only a label. One orientation flag, set by setData,
 * applies to the whole list. Each model's selected flag sets its highlight colours and decides
 * whether the item can be clicked. A click on an unselected item only reports its position to the
 * listener. The caller is expected to change the selected flags itself and then push the list back
 * through updateData.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.autotracker.AutoTrackHelper;
import com.quavaro.R;

import java.util.List;

public class QuestionItemAdapter extends RecyclerView.Adapter {

    private List<QuestionItemModel> mData;

    private OnSelectedListener mListener;

    private Context mContext;

    private boolean mIsVertical;

    private static final int ITEM_TYPE_HORIZONTAL = 1;

    private static final int ITEM_TYPE_VERTICAL = 2;

    /**
     * Call this before the list is first laid out, because view inflation and text colours read
     * mContext. A null context would fail in onCreateViewHolder. The orientation is fixed here for
     * every item.
     */
    public void setData(List<QuestionItemModel> data, Context context, boolean isVertical) {
        mData = data;
        mContext = context;
        mIsVertical = isVertical;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the list; context and orientation stay as set by setData. The whole list is
     * refreshed, so every holder is rebound with its new position and selected state.
     */
    public void updateData(List<QuestionItemModel> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than ITEM_TYPE_VERTICAL falls through to the horizontal layout.
        if (viewType == ITEM_TYPE_VERTICAL) {
            return new VerticalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.global_evaluate_question_vertical_item, parent, false));
        } else {
            return new HorizontalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.global_evaluate_question_horizontal_item, parent, false));
        }
    }

    /**
     * The cast holds because onCreateViewHolder only creates the two BaseViewHolder subclasses. A
     * null list entry is passed on, and the base bind returns early for it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bindData(position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before setData is
        // called.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list-wide flag and never on the position, so one list never
        // mixes the two layouts.
        return mIsVertical ? ITEM_TYPE_VERTICAL : ITEM_TYPE_HORIZONTAL;
    }

    public interface OnSelectedListener {
        void onSelected(int position);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The click listener is set or cleared on every bind because holders are recycled. Without
         * this, a reused view could keep the handler of an item it used to show. The position is
         * captured at bind time and stays current because every data change refreshes the whole
         * list.
         */
        public void bindData(final int position, QuestionItemModel model) {
            if (model == null) {
                return;
            }
            // Selected items get no click handler, so tapping the current choice again reports
            // nothing.
            if (!model.selected) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AutoTrackHelper.trackViewOnClick(view);
                        if (mListener != null) {
                            mListener.onSelected(position);
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    public class HorizontalViewHolder extends BaseViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public HorizontalViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.global_evaluate_left_icon_view);
            titleView = (TextView) itemView.findViewById(R.id.global_evaluate_left_text_view);
        }

        @Override
        public void bindData(int position, QuestionItemModel model) {
            super.bindData(position, model);
            if (model == null) {
                return;
            }
            // An iconId of 0 means no icon, and the icon view is removed from the layout.
            if (model.iconId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(model.iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }

            // An empty label leaves the old text in place, so a recycled row can still show a
            // previous item's label.
            if (!TextUtils.isEmpty(model.text)) {
                titleView.setText(model.text);
            }

            // A horizontal row highlights the whole item view's background, while the label only
            // changes colour.
            if (model.selected) {
                itemView.setBackgroundResource(R.drawable.global_new_evaluate_face_bg);
                titleView.setTextColor(mContext.getResources().getColor(R.color.g_color_FE7F3F));
            } else {
                titleView.setTextColor(mContext.getResources().getColor(R.color.g_color_666666));
                itemView.setBackgroundResource(R.drawable.global_evaluate_face_btn_bg_selector);
            }

        }
    }

    public class VerticalViewHolder extends BaseViewHolder {

        private TextView titleView;

        public VerticalViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.global_evaluate_title_text_view);
        }

        @Override
        public void bindData(int position, QuestionItemModel model) {
            super.bindData(position, model);
            if (!TextUtils.isEmpty(model.text)) {
                titleView.setText(model.text);
            }

            // A vertical tile puts the highlight background on the title view, not on the item
            // view.
            if (model.selected) {
                titleView.setBackgroundResource(R.drawable.global_new_evaluate_face_bg);
                titleView.setTextColor(mContext.getResources().getColor(R.color.g_color_FE7F3F));
            } else {
                titleView.setTextColor(mContext.getResources().getColor(R.color.g_color_666666));
                titleView.setBackgroundResource(R.drawable.global_evaluate_face_btn_bg_selector);
            }
        }
    }
}
