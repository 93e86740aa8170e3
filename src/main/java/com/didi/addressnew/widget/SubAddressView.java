/*
 * A compound view that shows up to six sub-addresses in two rows of three cells inflated from one
 * layout. fillData maps the list in order onto the cells from top-left to bottom-right. It sets
 * each cell's tag and display name and wires a click that reports the POI and its index to the
 * registered listener. Unused cells are made invisible, and the bottom row is hidden when there
 * are three or fewer addresses. The last list passed to fillData is written into SavedState, and
 * restoring the state calls fillData again. The listener may be set before or after fillData,
 * because clicks read mListener only when they happen.
 */
package com.didi.addressnew.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.quavaro.R;

import java.util.ArrayList;

public class SubAddressView extends LinearLayout {

    /**
     * Cells per row; a list longer than this makes the bottom row visible.
     */
    private final int LINE_CONUNT = 3;
    private RelativeLayout mBottomLeftText;
    private RelativeLayout mBottomMiddleText;
    private RelativeLayout mBottomRightText;
    private RelativeLayout mTopLeftText;
    private RelativeLayout mTopMiddleText;
    private RelativeLayout mTopRightText;
    private ViewGroup mBottomLayout;
    private OnItemClickListener mListener;
    /**
     * Last list given to fillData, kept only so it can be saved and restored with the instance
     * state.
     */
    private ArrayList<RpcPoi> mAddresses;

    public SubAddressView(Context context) {
        this(context, null);
    }

    public SubAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both rows reuse the same child ids, so each cell is looked up inside its own row group
     * rather than from the whole view.
     */
    private void initView(Context context) {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.poi_one_address_sub_poi, this);
        mBottomLayout = (ViewGroup) view.findViewById(R.id.tv_bottom_row);
        ViewGroup topLayout = (ViewGroup) view.findViewById(R.id.tv_top_row);
        mTopLeftText = (RelativeLayout) topLayout.findViewById(R.id.tv_left);
        mTopMiddleText = (RelativeLayout) topLayout.findViewById(R.id.tv_middle);
        mTopRightText = (RelativeLayout) topLayout.findViewById(R.id.tv_right);
        mBottomLeftText = ((RelativeLayout) mBottomLayout.findViewById(R.id.tv_left));
        mBottomMiddleText = ((RelativeLayout) mBottomLayout.findViewById(R.id.tv_middle));
        mBottomRightText = ((RelativeLayout) mBottomLayout.findViewById(R.id.tv_right));

    }

    public void setOnItemClickLister(OnItemClickListener l) {
        this.mListener = l;
    }

    /**
     * Entries beyond the sixth are ignored. A null or empty list hides the whole view but is still
     * stored for state saving.
     */
    public void fillData(final ArrayList<RpcPoi> addresses) {
        this.mAddresses = addresses;
        if (addresses == null || addresses.size() == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
            // This order fixes the index mapping: indices 0 to 2 go to the top row and 3 to 5 to
            // the bottom row.
            ArrayList<RelativeLayout> lists = new ArrayList<>();
            lists.add(mTopLeftText);
            lists.add(mTopMiddleText);
            lists.add(mTopRightText);
            lists.add(mBottomLeftText);
            lists.add(mBottomMiddleText);
            lists.add(mBottomRightText);
            int length = lists.size();
            int addressLength = addresses.size();
            for (int i = 0; i < length; i++) {
                final RelativeLayout rl = lists.get(i);
                if (i <= addressLength - 1) {
                    final RpcPoi address = addresses.get(i);
                    final TextView tagView = (TextView) rl.findViewById(R.id.sub_item_tag);
                    if (address != null && address.base_info != null && address.base_info.poi_tag != null && !address.base_info.poi_tag.isEmpty()) {
                        RpcPoiBaseInfoTag poiBaseInfoTag = address.base_info.poi_tag.get(0);
                        // Only a first tag of type "2" is shown; other types, an empty tag list or
                        // missing base info hide the tag view.
                        if ("2".equals(poiBaseInfoTag.type)) {
                            tagView.setText(poiBaseInfoTag.name);
                            tagView.setVisibility(VISIBLE);
                        } else {
                            tagView.setVisibility(GONE);
                        }
                    } else {
                        tagView.setVisibility(GONE);
                    }
                    ((TextView) rl.findViewById(R.id.sub_item_content)).setText(address != null && address.base_info != null ? address.base_info.displayname : "");
                    rl.setVisibility(VISIBLE);
                    final int index = i;
                    rl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackHelper.trackViewOnClick(v);
                            if (mListener != null) {
                                mListener.onItemClick(address, index);
                            }
                        }
                    });
                } else {
                    // INVISIBLE keeps the empty cell's space in its row, and removing the listener
                    // stops a cell from firing with an address from an earlier fill.
                    rl.setVisibility(INVISIBLE);
                    rl.setOnClickListener(null);
                }
            }

            // For example, with 4 addresses cells 0 to 3 are filled and the bottom row shows only
            // its left cell; with 3 addresses the bottom row is gone.
            mBottomLayout.setVisibility(addressLength > LINE_CONUNT ? VISIBLE : GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RpcPoi address, int index);
    }

    /**
     * The list is written with writeSerializable, so every RpcPoi in it must be Serializable for
     * saving to succeed.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.addresses = this.mAddresses;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that is not a SavedState goes to the superclass unchanged and the cells are not
        // refilled.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Rebuilds the cells and click listeners from the restored list; a null list hides the
        // view, as in fillData.
        this.fillData(ss.addresses);
    }

    public static class SavedState extends BaseSavedState {
        ArrayList<RpcPoi> addresses;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeSerializable(addresses);
        }

        @SuppressWarnings("unchecked")
        private SavedState(Parcel in) {
            super(in);
            addresses = (ArrayList<RpcPoi>) in.readSerializable();

        }

        /**
         * The Parcelable framework uses this creator to rebuild SavedState through the private
         * Parcel constructor, which reads fields in the same order as writeToParcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
