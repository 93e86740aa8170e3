/*
 * Fills the station guide card from fence data. While the component is added, it listens for
 * event_station_guide_show and turns each non-null FenceInfo payload into a card with an image, a
 * title and body text, which it pushes to the view.
 */
package com.didi.component.station.guide.impl;

import android.os.Bundle;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.station.guide.AbsStationGuidePresenter;
import com.sdk.poibase.model.poi.FenceInfo;
import com.quavaro.R;

public class StationGuidePresenter extends AbsStationGuidePresenter {

    public StationGuidePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The subscription lasts from onAdd to onRemove, so events published before the component
        // is added or after it is removed do not reach the card.
        registerListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }

    protected void registerListener() {
        subscribe("event_station_guide_show", mShowStationGuideListener);
    }

    protected void unregisterListener() {
        unsubscribe("event_station_guide_show", mShowStationGuideListener);
    }

    protected BaseEventPublisher.OnEventListener<FenceInfo> mShowStationGuideListener = new BaseEventPublisher.OnEventListener<FenceInfo>() {
        @Override
        public void onEvent(String event, FenceInfo info) {
            if (info != null) {
                setData(info.welcomeText, info.recommendText, info.stationIcon);
            }
        }
    };

    public void setData(String title, String content, String icon) {
        GlobalTemplateCardModel viewModel = new GlobalTemplateCardModel();
        // The image model takes the default station drawable together with the icon string from
        // the fence, plus fixed size values.
        viewModel.imageModel = new GlobalTemplateCardModel.ImageModel(R.drawable.station_guide_image_default, icon, 128, 128, 3);
        viewModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(title, null, content);

        mView.setData(viewModel);
    }
}
