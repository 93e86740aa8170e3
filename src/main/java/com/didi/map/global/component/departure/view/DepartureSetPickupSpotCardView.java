package com.didi.map.global.component.departure.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavaro.R;

/**
 * The card under the map naming the pick-up spot under the departure pin: the address, a
 * sub-title (the notice of the spot), and the button that sets the spot as the pick-up point.
 * With the search feature the address line opens the address search.
 */
public class DepartureSetPickupSpotCardView extends FrameLayout {
    /** The address line is a search entry. */
    public static final int FEATURE_SEARCH = 1;

    private final TextView mAddress;
    private final TextView mSubTitle;
    private final Button mButton;
    private OnClickListener mSearchListener;
    private int mFeature;

    public DepartureSetPickupSpotCardView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.departure_set_pickup_spot_card, this, true);
        mAddress = findViewById(R.id.departure_card_address);
        mSubTitle = findViewById(R.id.departure_card_sub_title);
        mButton = findViewById(R.id.departure_card_confirm);
        mAddress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeature == FEATURE_SEARCH && mSearchListener != null) {
                    mSearchListener.onClick(v);
                }
            }
        });
    }

    /** Which features the card offers; {@link #FEATURE_SEARCH} makes the address line a search entry. */
    public void requestPoiSelectCardFeature(int feature) {
        mFeature = feature;
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }

    public void setSearchOnClickListener(OnClickListener listener) {
        mSearchListener = listener;
    }

    public void setAddress(String address) {
        mAddress.setText(address);
    }

    /** An empty sub-title hides its line. */
    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
        mSubTitle.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }
}
