/*
 * Compact view that shows a start address and an end address, each with an optional distance,
 * inflated from a layout into this LinearLayout. Each setter writes one TextView and hides it when
 * its value is null or empty, so unset parts take no space.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.oasis.utils.TextUtil;
import com.quavaro.R;

public class AddressMinView extends LinearLayout {

    private TextView mFromPointView;
    private TextView mFromDistanceView;
    private TextView mToPointView;
    private TextView mToDistanceView;

    public AddressMinView(Context context) {
        super(context);
        initView(context);
    }

    public AddressMinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressMinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, and the setters rely on the four fields it fills being
     * non-null.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the layout's children are added to this view, and the returned
        // view is this view itself.
        View address = inflater.inflate(R.layout.vas_address_min_layout, this, true);

        mFromPointView = address.findViewById(R.id.from_point_view);
        mFromDistanceView = address.findViewById(R.id.from_distance_view);

        mToPointView = address.findViewById(R.id.to_point_view);
        mToDistanceView = address.findViewById(R.id.to_distance_view);
    }

    public void setFromPoint(String point) {
        // The visibility check uses the raw string, but the text set next is the bold HTML form of
        // it, so an empty point still gets text while it is hidden.
        mFromPointView.setVisibility(TextUtils.isEmpty(point) ? GONE : VISIBLE);
        mFromPointView.setText(TextUtil.getBoldHtmlFormat(point));
    }

    public void setFromDistance(CharSequence distance) {
        mFromDistanceView.setVisibility(TextUtils.isEmpty(distance) ? GONE : VISIBLE);
        // The distance is set as given, so any spans in the CharSequence are kept.
        mFromDistanceView.setText(distance);
    }

    public void setToPoint(String point) {
        mToPointView.setVisibility(TextUtils.isEmpty(point) ? GONE : VISIBLE);
        mToPointView.setText(TextUtil.getBoldHtmlFormat(point));
    }

    public void setToDistance(CharSequence distance) {
        mToDistanceView.setVisibility(TextUtils.isEmpty(distance) ? GONE : VISIBLE);
        mToDistanceView.setText(distance);
    }
}
