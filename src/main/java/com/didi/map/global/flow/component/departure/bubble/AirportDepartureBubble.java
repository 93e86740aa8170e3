package com.didi.map.global.flow.component.departure.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.sdk.map.mappoiselect.bubble.BubbleClickCallBack;
import com.didi.sdk.map.mappoiselect.bubble.SingleDepartureBubble;
import com.sdk.poibase.model.RpcPoi;

/**
 * Bubble over an airport pickup point. {@link #computeLayout} picks its form from the point: a
 * tappable text bubble when the point carries a description, otherwise only the map's info window.
 */
public class AirportDepartureBubble extends SingleDepartureBubble {

    public enum BUBBLE_TYPE { TEXT, INFOWINDOW }

    private BubbleClickCallBack mCallBack;

    public AirportDepartureBubble(ViewGroup root) {
        super(root);
    }

    public BUBBLE_TYPE computeLayout(RpcPoi poi, Context context) {
        String desc = poi == null || poi.extend_info == null ? null : poi.extend_info.bubbleDesc;
        if (TextUtils.isEmpty(desc)) {
            return BUBBLE_TYPE.INFOWINDOW;
        }
        setText(desc);
        return BUBBLE_TYPE.TEXT;
    }

    public void setCallBack(BubbleClickCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void show() {
        super.show();
        if (getView() != null) {
            getView().setOnClickListener(v -> {
                if (mCallBack != null) {
                    mCallBack.WhenBubbleClicked();
                }
            });
        }
    }
}
