package com.component.android.comp_location;

import android.view.View;

import com.didi.component.core.IView;

/**
 * The ride map's reset-location button and, beside it, the carpool route overview button.
 */
public interface IGlobalLocationView extends IView<AbsGlobalLocationPresenter> {

    void setOnClickListener(View.OnClickListener clickListener);

    void setVisibility(int visibility);

    void setAlpha(float alpha);

    void setStartOrEndOverviewVisible(int visible);

    void setTranslationY(int translationY);

    void setOnOverviewClickListener(View.OnClickListener clickListener);

    void setOverviewVisibility(int visibility);

    void setOverviewIcon(int resId);

    /** Moves the buttons with the panel below them: by height, up (1) or down (otherwise). */
    void doAnim(int height, int direction);
}
