/*
 * Declares the presenter contract for the passenger time picker: empty hooks for the two tab
 * clicks, the anytime radio and each of the two pickers, so a subclass overrides only the ones it
 * needs. Because the constructor is package-private, subclasses must live in this package.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.presenter;

import android.content.Context;

import com.didiglobal.vamos.comp.confirm.picker.timeprovider.base.AbsTimeProviderPresenter;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.view.ITimeProviderPaxView;

public abstract class AbsTimeProviderPaxPresenter extends AbsTimeProviderPresenter<ITimeProviderPaxView> {

    AbsTimeProviderPaxPresenter(Context context) {
        super(context);
    }

    public void onClickLeftTab() {}

    public void onClickRightTab() {}

    public void onSelectRadioView(boolean isSelected) {}


    public void onTimePickerLeftListener(int day, int hour, int minute, long time) {}

    public void onTimePickerRightListener(int day, int hour, int minute, long time) {}
}
