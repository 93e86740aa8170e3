/*
 * Shows up to six sub-addresses in two rows of three slots, hides itself when the list is empty,
 * and reports slot taps to a registered listener. initView inflates the layout and caches the six
 * slot views once. fillData then walks them in order, top row left to right and then the bottom
 * row, binding each slot to the address with the same index. Click handlers read mListener at tap
 * time, so the listener can be set before or after fillData. The last list is kept for state
 * saving, and restoring it replays fillData.
 */
package com.didi.addressold.widget;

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
     * Slots per row; fillData shows the bottom row only when there are more addresses than this.
     */
    private final int LINE_CONUNT = 3;

    /**
     * Receives the tapped address and its slot index, from 0 to 5.
     */
    public interface OnItemClickListener {
        void onItemClick(RpcPoi item,int position);
    }

    private RelativeLayout mTopLeftText;
    private RelativeLayout mTopMiddleText;
    private RelativeLayout mTopRightText;
    private RelativeLayout mBottomLeftText;
    private RelativeLayout mBottomMiddleText;
    private RelativeLayout mBottomRightText;

    private ViewGroup mBottomLayout;
    private OnItemClickListener mListener;

    /**
     * The last list passed to fillData, kept as given (possibly null) so onSaveInstanceState can
     * write it out.
     */
    private ArrayList<RpcPoi> mAddresses;

    public SubAddressView(Context context) {
        this(context, null);
    }

    public SubAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        setOrientation(VERTICAL);

        // Inflates with this view as the parent, so v is this view and the layout's rows become
        // its children.
        View v = LayoutInflater.from(context).inflate(R.layout.old_poi_one_address_sub_poi, this);

        mBottomLayout = v.findViewById(R.id.tv_bottom_row);

        // Both rows reuse the same child ids, so each slot is looked up inside its own row to tell
        // top from bottom.
        mTopLeftText = v.findViewById(R.id.tv_top_row).findViewById(R.id.tv_left);
        mTopMiddleText = v.findViewById(R.id.tv_top_row).findViewById(R.id.tv_middle);
        mTopRightText = v.findViewById(R.id.tv_top_row).findViewById(R.id.tv_right);

        mBottomLeftText = v.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_left);
        mBottomMiddleText = v.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_middle);
        mBottomRightText = v.findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_right);


    }

    public void setOnItemClickLister(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void fillData(ArrayList<RpcPoi> addresses) {
        mAddresses = addresses;
        // A null or empty list hides the whole view, and the slots keep whatever they showed
        // before.
        if (addresses == null || addresses.size() == 0) {
            setVisibility(GONE);
        } else {

            setVisibility(VISIBLE);

            // This order fixes the index mapping: address 0 goes top-left and address 3
            // bottom-left, and addresses past the sixth are not shown.
            ArrayList<RelativeLayout> itemViews = new ArrayList<>();
            itemViews.add(mTopLeftText);
            itemViews.add(mTopMiddleText);
            itemViews.add(mTopRightText);
            itemViews.add(mBottomLeftText);
            itemViews.add(mBottomMiddleText);
            itemViews.add(mBottomRightText);

            int iteviewCount = itemViews.size(); //6
            final int addressCount = addresses.size();

            for (int a = 0; a < iteviewCount; a++) {
                final RelativeLayout item = itemViews.get(a);
                // With 4 addresses, slots 0 to 3 are filled and slots 4 and 5 fall to the else
                // branch.
                if (a <= (addressCount - 1)) {
                    final RpcPoi address = addresses.get(a);

                    TextView  pTv=  item.findViewById(R.id.sub_item_tag);
                    // Only the first tag is checked, and its name is shown only when its type is
                    // "2"; otherwise the label is hidden so a reused slot does not keep an old
                    // tag.
                    if(address!=null && address.base_info.poi_tag!=null && !address.base_info.poi_tag.isEmpty() ){
                            RpcPoiBaseInfoTag tag = address.base_info.poi_tag.get(0);
                            if("2".equals(tag.type)){
                                pTv.setText(tag.name);
                                pTv.setVisibility(VISIBLE);
                            }else {
                                pTv.setVisibility(GONE);
                            }

                    }else{
                        pTv.setVisibility(GONE);
                    }

                    TextView t = (TextView) item.findViewById(R.id.sub_item_content);

                    // A null entry still takes its slot, showing empty text, and a tap on it
                    // reports null.
                    t.setText(address != null ? address.base_info.displayname : "");
                    item.setVisibility(VISIBLE);
                    // Copied to a final local so the click handler reports this slot's position.
                    final int index = a;

                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AutoTrackHelper.trackViewOnClick(v);
                            if (mListener != null) {
                                mListener.onItemClick(address, index);
                            }

                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's space so filled slots stay
                    // in their columns; clearing the listener stops taps on it.
                    item.setVisibility(INVISIBLE);
                    item.setOnClickListener(null);
                }
            }

            // The bottom row is only needed when the top row is full
            if(addressCount > LINE_CONUNT ){
                mBottomLayout.setVisibility(VISIBLE);
            }else{
                mBottomLayout.setVisibility(GONE);
            }

        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.addresses = mAddresses;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not created by this class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Rebuilds every slot from the saved list, including its click handlers.
        fillData(ss.addresses);

    }

    public static class SavedState extends BaseSavedState {

        ArrayList<RpcPoi> addresses;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The whole list is written as one Serializable, so its RpcPoi items have to be
            // serializable for saving to succeed.
            out.writeSerializable(addresses);
        }

        private SavedState(Parcel in) {
            super(in);
            addresses = (ArrayList<RpcPoi>) in.readSerializable();
        }

        /**
         * The framework uses this to rebuild SavedState from a Parcel through the private
         * constructor.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}
