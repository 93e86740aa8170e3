package com.didi.component.estimate.newui.presenter;

import android.content.Context;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.estimate.model.EstimateState;
import com.didi.component.estimate.newui.view.IV2EstimateView;
import com.didi.travel.psnger.model.response.estimate.CarDetailInfoListModel;
import com.didi.travel.psnger.model.response.estimate.EstimateGlobalConfigModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The data behind the new estimate bar: every car of the estimate, the ones the bar shows (the
 * recommended cards, at most {@link #MAX_RECOMMEND_COUNT}; a car chosen outside them takes the
 * last card's place) and the chosen car, which is kept in FormStore. The estimate presenter hands
 * it each estimate; the view asks it to change the choice.
 */
public class NewEstimatePresenter {

    private static final int MAX_RECOMMEND_COUNT = 3;

    public List<EstimateItemModel> recommendsList = new ArrayList<>();
    public EstimateGlobalConfigModel globalConfigModel;
    /** The car chosen before the current one. */
    public EstimateItemModel lastSelectModel;

    private List<EstimateItemModel> mAllModels = new ArrayList<>();
    private EstimateItemModel mSelectModel;
    private IV2EstimateView mView;
    private SelectListener mSelectListener;
    private int mOneCarItemHeight;

    public void setView(IV2EstimateView view) {
        mView = view;
    }

    /** Told each time the chosen car changes. */
    public void setSelectListener(SelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * A new estimate: keeps the car chosen before when it is still priced (else the first one)
     * and shows the cards.
     */
    public void setEstimateData(List<EstimateItemModel> allModels, EstimateGlobalConfigModel config) {
        globalConfigModel = config;
        mAllModels = allModels == null ? new ArrayList<>() : allModels;
        recommendsList = new ArrayList<>(mAllModels.subList(0, Math.min(MAX_RECOMMEND_COUNT, mAllModels.size())));
        EstimateItemModel keep = mSelectModel == null ? null : findByUid(uniqueId(mSelectModel));
        lastSelectModel = null;
        mSelectModel = null;
        if (!mAllModels.isEmpty()) {
            updateRecommendsByModel(keep != null ? keep : mAllModels.get(0), false);
        }
        if (mView != null) {
            mView.setRecommendData(recommendsList, mAllModels, mSelectModel, globalConfigModel);
        }
    }

    public List<EstimateItemModel> getAllModels() {
        return mAllModels;
    }

    public EstimateItemModel getSelectModel() {
        return mSelectModel;
    }

    public EstimateItemModel getLastSelectedItemModel() {
        return lastSelectModel;
    }

    /**
     * Chooses the car; one chosen from the list of all cars that has no card takes the last card.
     * Returns the cards to show.
     */
    public List<EstimateItemModel> updateRecommendsByModel(EstimateItemModel model, boolean fromAll) {
        if (model == null) {
            return recommendsList;
        }
        if (!recommendsList.contains(model) && !recommendsList.isEmpty()) {
            recommendsList.set(recommendsList.size() - 1, model);
        }
        if (model != mSelectModel) {
            lastSelectModel = mSelectModel;
            mSelectModel = model;
        }
        for (EstimateItemModel item : mAllModels) {
            item.isSelected = item == model;
        }
        FormStore.getInstance().setNewEstimateItem(model);
        if (mSelectListener != null) {
            mSelectListener.onSelectChanged(model);
        }
        return recommendsList;
    }

    /** Chooses the car of the unique id (from its details); the cards when it is not priced. */
    public List<EstimateItemModel> updateRecommendsByUid(String uniqueId, boolean addFlag, boolean fromAll) {
        EstimateItemModel model = findByUid(uniqueId);
        if (model != null && model.twoPriceChoice != null) {
            model.twoPriceChoice.selectedValue = addFlag ? "1" : "0";
        }
        return updateRecommendsByModel(model, fromAll);
    }

    /** The first detail page of each card, for the detail popup's pager. */
    public List<CarDetailInfoListModel> collectDetailList() {
        List<CarDetailInfoListModel> details = new ArrayList<>();
        for (EstimateItemModel model : recommendsList) {
            if (model.carDetail != null && !model.carDetail.isEmpty()) {
                details.add(model.carDetail.get(0));
            }
        }
        return details;
    }

    /** The single-car card was laid out at this height; it is the page's one-car page from now. */
    public void setOneCarItemHeight(Context context, int height, boolean inOneCarPage) {
        mOneCarItemHeight = height;
        EstimateState.INSTANCE.setInOneCarPage(inOneCarPage);
    }

    /** Back from the single-car card: the bar is measured from the list again. */
    public void scrollEstimateViewTop() {
        mOneCarItemHeight = 0;
    }

    private EstimateItemModel findByUid(String uniqueId) {
        if (uniqueId == null) {
            return null;
        }
        for (EstimateItemModel model : mAllModels) {
            if (uniqueId.equals(uniqueId(model))) {
                return model;
            }
        }
        return null;
    }

    private static String uniqueId(EstimateItemModel model) {
        return model.carConfig == null ? null : model.carConfig.uniqueId;
    }

    /** The chosen car changed. */
    public interface SelectListener {
        void onSelectChanged(EstimateItemModel model);
    }
}
