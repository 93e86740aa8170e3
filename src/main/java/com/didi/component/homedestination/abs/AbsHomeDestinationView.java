package com.didi.component.homedestination.abs;

import com.didi.component.business.model.HomeCardModel;
import com.didi.component.common.model.HomeCouponPerception;
import com.didi.component.core.IView;

import java.util.List;

/**
 * Home's "where to" card: the box, the list of places under it and the coupon note.
 */
public interface AbsHomeDestinationView<T extends AbsHomeDestinationPresenter> extends IView<T> {

    void setRecData(List<HomeCardModel> dataList);

    void clearRecData();

    void showRecList();

    void hideRecList();

    boolean isRecListShown();

    void setVisibility(int visibility);

    /** Sets the visibility, then runs the action once the card is laid out (at once when it has no view). */
    default void setVisibility(int visibility, final Runnable runnable) {
        setVisibility(visibility);
        if (runnable == null) {
            return;
        }
        if (getView() != null) {
            getView().post(runnable);
        } else {
            runnable.run();
        }
    }

    boolean isVisibility();

    void showCouponPerception(HomeCouponPerception perception);

    void hideCouponPerception();
}
