package com.didi.component.groupform.view;

import android.graphics.drawable.Drawable;

import com.didi.component.core.IView;
import com.didi.component.groupform.presenter.AbsGroupFormPresenter;

import java.util.List;

/**
 * The group form: a grid of option cells, a confirm button and the member-point entrance.
 */
public interface IGroupFormView extends IView<AbsGroupFormPresenter> {

    void updateText();

    void setEnabled(boolean enabled);

    void setButtonText(CharSequence text);

    /** Null restores the themed background. */
    void setButtonBg(Drawable drawable);

    /** The option types shown in the grid, in order. */
    void setOptionViews(List<Integer> modelList);

    void onDestroy();

    void setupPointText(String infoData, boolean needRealTimeTrack, boolean searchCarPage);

    void setMaxColCount(int column);

    void setVisible(boolean visible);
}
