/*
 * Shows up to four POI entries in fixed item slots and reports taps on them to a listener.
 * fillData binds each slot to the list entry at the same index, hides the slots with no entry, and
 * hides the whole view when the list is null or empty. The last list passed in is kept, so it can
 * be written into SavedState and bound again through fillData when state is restored. Click
 * handlers read mListener only when tapped, so the listener may be set before or after fillData.
 */
package com.didi.addressold.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.addressold.view.enhance.SubAddressItemEnhancer;
import com.didi.autotracker.AutoTrackHelper;
import com.sdk.poibase.model.RpcPoi;
import com.quavaro.R;

import java.util.ArrayList;

public class GlobalSubAddressView extends LinearLayout implements SubAddressViewApi {


    private ViewGroup          mTopLeftText;
    private ViewGroup          mTopMiddleText;
    private ViewGroup          mTopRightText;
    private ViewGroup          mBackUpText;

    // 记得保存的
    private ArrayList<RpcPoi>   mAddresses;

    private OnItemClickListener mListener;

    private SubAddressItemEnhancer enhancer = new SubAddressItemEnhancer();
    /**
     * Only used to size the slot list, as LINE_CONUNT + 1 = 4.
     */
    private final int LINE_CONUNT = 3;

    public GlobalSubAddressView(Context context) {
        this(context, null);
    }

    public GlobalSubAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout to this view and returns this view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.old_poi_one_address_sub_poi_global, this);
        // All four slots are looked up inside tv_top_row, and each must be a ViewGroup holding
        // sub_item_content and sub_item_distance.
        mTopLeftText    = (ViewGroup) view.findViewById(R.id.tv_top_row).findViewById(R.id.tv_left);
        mTopMiddleText  = (ViewGroup) view.findViewById(R.id.tv_top_row).findViewById(R.id.tv_middle);
        mTopRightText   = (ViewGroup) view.findViewById(R.id.tv_top_row).findViewById(R.id.tv_right);
        mBackUpText     = (ViewGroup) view.findViewById(R.id.tv_top_row).findViewById(R.id.tv_backup);
    }


    @Override
    public void setOnItemClickLister(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void fillData(ArrayList<RpcPoi> list) {
        // Stored before the empty check, so saved state always matches the latest call, even a
        // null one.
        mAddresses = list;
        if (list == null || list.size() == 0 ) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 重排，记得要从上到下，从左到右排序
        ArrayList<ViewGroup> lineViews = new ArrayList<>(LINE_CONUNT + 1);
        lineViews.add(mTopLeftText);
        lineViews.add(mTopMiddleText);
        lineViews.add(mTopRightText);
        lineViews.add(mBackUpText);
        final int size = lineViews.size();
        final int poiSize = list.size();
        ViewGroup container = null;
        // Slots are filled in list order. With two POIs, slots 0 and 1 are shown and slots 2 and 3
        // are hidden. With more than four, entries from index 4 on are never shown.
        for (int i = 0; i < size; i++) {
            // 从左到右
            container = lineViews.get(i);
            if (i <= (poiSize - 1)) {
                // 显示出来
                final int index = i;
                final RpcPoi address = list.get(i);
                ((TextView) container.findViewById(R.id.sub_item_content)).setText(address != null ? address.base_info.displayname : "");

                container.setVisibility(View.VISIBLE);
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        if (mListener != null) {
                            mListener.onItemClick(address, index);
                        }
                    }
                });

                // Runs after the text and click handler are set, with the slot position and
                // possibly null POI.
                enhancer.enhance(container,i,address);

                TextView distance = (TextView) container.findViewById(R.id.sub_item_distance);
                // The distance label is shown only for a non-null POI with non-empty distance
                // text. A non-null POI must have a non-null extend_info.
                if (address != null && !TextUtils.isEmpty(address.extend_info.distance)) {
                    distance.setVisibility(View.VISIBLE);
                    distance.setText(address.extend_info.distance);
                } else {
                    distance.setVisibility(View.GONE);
                }

            } else {
                // 设置为不可视
                container.setVisibility(View.GONE);
                // Clearing the handler keeps a hidden slot from reporting a POI from an earlier
                // fill.
                container.setOnClickListener(null);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        // Stores the list itself in the state for restoring later.
        myState.addresses = mAddresses;
        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState myState = (SavedState)state;
            super.onRestoreInstanceState(myState.getSuperState());
            // Rebinding rebuilds the slot contents and the click handlers, and a null list hides
            // the view again.
            fillData(myState.addresses);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public static class SavedState extends BaseSavedState {

        ArrayList<RpcPoi> addresses;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // Written after the parent state. Each element must be Serializable for this write to
            // succeed.
            out.writeSerializable(addresses);
        }

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        // Goes to the Parcel constructor, which reads the fields back in the order
                        // writeToParcel wrote them.
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        /**
         * Internal constructor
         */
        @SuppressWarnings("unchecked")
        private SavedState(Parcel in) {
            super(in);
            // The cast is unchecked and relies on writeToParcel having written an ArrayList of
            // RpcPoi.
            addresses = (ArrayList<RpcPoi>)in.readSerializable();
        }

    }

}
