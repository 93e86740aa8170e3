package com.didi.map.global.flow.scene.order.confirm.normal;

import android.text.SpannableString;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.map.global.component.mapviewholder.MapViewHolder;

/**
 * The new order confirm page's scene: the old scene's pins, lines and cars, and over the start a
 * bubble that first shows loading and then the time the car needs to get there.
 */
public class NewOrderConfirmScene extends OldOrderConfirmScene {

    public NewOrderConfirmScene(OrderConfirmSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    @Override
    public void showNewVersionStartBubbleLoading() {
        if (getContext() != null) {
            showStartMarkerInfoWindow(new ProgressBar(getContext()));
        }
    }

    @Override
    public void showNewVersionStartBubbleEta(String eta) {
        showEta(eta);
    }

    @Override
    public void showNewVersionStartBubbleEta(SpannableString eta) {
        showEta(eta);
    }

    private void showEta(CharSequence eta) {
        if (getContext() == null || eta == null) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText(eta);
        showStartMarkerInfoWindow(view);
    }

    @Override
    public void hideNewVersionStartBubble() {
        removeStartMarkerInfoWindow();
    }
}
