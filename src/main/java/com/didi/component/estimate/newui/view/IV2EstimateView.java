package com.didi.component.estimate.newui.view;

import com.didi.component.estimate.newui.presenter.NewEstimatePresenter;
import com.didi.component.estimate.view.IEstimateView;
import com.didi.travel.psnger.model.response.estimate.EstimateAbnormalModel;
import com.didi.travel.psnger.model.response.estimate.EstimateGlobalConfigModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

import java.util.List;

/**
 * The estimate bar of the new UI: a list of car cards (the recommended ones) fed by a
 * {@link NewEstimatePresenter}, a single large card when one car is left, and a failure card.
 */
public interface IV2EstimateView extends IEstimateView {

    void setEstimatePresenter(NewEstimatePresenter presenter);

    /** Shows the cards; selectModel is the chosen car, allItemModels every car of the estimate. */
    void setRecommendData(List<EstimateItemModel> itemModels, List<EstimateItemModel> allItemModels,
                          EstimateItemModel selectModel, EstimateGlobalConfigModel globalConfigModel);

    /** Shows why no price could be given, with a retry. */
    void setAbnormalView(List<EstimateAbnormalModel> abnormalInfoList);

    /** Leaves the single-car card for the list of cards. */
    void backToRecommendData();

    /** The chosen car's data changed in place: its card is drawn again. */
    void updateSelectItem();

    void changeMargin(boolean isOpen);

    void closeTipBubble();

    void recommandSlide(float heightValue);

    void showTipBubble(boolean showMoment, boolean isOpen);

    int getMessageViewHeight();
}
