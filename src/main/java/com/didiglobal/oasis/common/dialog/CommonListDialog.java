/*
 * Bottom dialog that lists entries for the user to pick one from, built through a nested Builder.
 * The Builder copies the given entries, and create() then installs a ListView as the dialog's
 * content, lets the base builder make the dialog, and wires an adapter and a click listener to
 * that list. Each row shows its entry's text and checked state unless a supplied ItemHolder binds
 * the row itself. Taps go to the listener together with the dialog.
 */
package com.didiglobal.oasis.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with a list to choose one entry from; the chosen entry shows checked.
 */
public class CommonListDialog extends CommonBottonDialog {

    /** One entry of the list. */
    public interface ItemEntity {
        String getDisplayStr();

        boolean isChoose();
    }

    public interface OnItemClickListener {
        void onItemClick(CommonListDialog dialog, ItemEntity item, View view);
    }

    /** Binds an entry to its row itself; false leaves the row to the default binding. */
    public interface ItemHolder {
        /**
         * Returning true means the holder has filled the row completely, including any state left
         * on a recycled row, because the default text and check are then not set.
         */
        boolean onBindItemView(View itemView, ItemEntity item);
    }

    public CommonListDialog(Context context) {
        super(context, TitleStyle.Parallel, R.style.CommonBottomDialog);
    }

    public static class Builder extends CommonBottonDialog.Builder<Builder, CommonListDialog> {
        private final Context mListContext;
        private final List<ItemEntity> mItems = new ArrayList<>();
        private OnItemClickListener mItemClickListener;
        private ItemHolder mItemHolder;

        public Builder(Context context, List<? extends ItemEntity> items) {
            super(context);
            mListContext = context;
            // The entries are copied, so later changes to the caller's list are not shown; a null
            // list gives an empty dialog.
            if (items != null) {
                mItems.addAll(items);
            }
        }

        public Builder setItemClickListener(OnItemClickListener listener) {
            mItemClickListener = listener;
            return this;
        }

        public Builder setItemViewHolder(ItemHolder holder) {
            mItemHolder = holder;
            return this;
        }

        @Override
        protected CommonListDialog createDialog() {
            return new CommonListDialog(mListContext);
        }

        @Override
        public CommonListDialog create() {
            // The list has to be set as the view before super.create(), so that the dialog the
            // base builder makes contains it.
            final ListView list = new ListView(mListContext);
            list.setDivider(null);
            setView(list);
            final CommonListDialog dialog = super.create();
            list.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return mItems.size();
                }

                @Override
                public Object getItem(int position) {
                    return mItems.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled rows are reused as they are, so every binding path must overwrite
                    // the text and checked state left over from another entry.
                    View row = convertView != null ? convertView : LayoutInflater.from(mListContext)
                            .inflate(R.layout.vas_common_dialog_list_item, parent, false);
                    ItemEntity item = mItems.get(position);
                    if (mItemHolder == null || !mItemHolder.onBindItemView(row, item)) {
                        CheckedTextView text = row.findViewById(R.id.dialogListItemTv);
                        text.setText(item.getDisplayStr());
                        text.setChecked(item.isChoose());
                    }
                    return row;
                }
            });
            list.setOnItemClickListener((parent, view, position, id) -> {
                // The listener field is read at tap time, so taps are ignored while it is null,
                // and a listener set after create() still takes effect.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(dialog, mItems.get(position), view);
                }
            });
            return dialog;
        }
    }
}
