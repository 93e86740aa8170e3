package com.didi.component.timepicker;

import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;

/**
 * The departure time of the order being formed: the time chosen is the form's transport time
 * (0 for "now"); the view shows it as the model the subclass builds.
 */
public abstract class AbsTimePickerPresenter extends IPresenter<ITimePickerView> {

    public AbsTimePickerPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        updateConfig();
    }

    /** The picker's offer for the current business. */
    protected abstract TimePickerModel getModel();

    public abstract int getProductId();

    public abstract String getCarType();

    /** The scene the picker reports with its choices. */
    public abstract String getScene();

    /** True when the change of the departure time is refused (the picker does not open). */
    public boolean onInterceptModifyDepartTime() {
        return false;
    }

    /** The departure time chosen, in milliseconds; 0 or less when none (now). */
    public long getCurrentSelected() {
        return FormStore.getInstance().getTransportTime();
    }

    /** The passenger picked a time (0 for now): it becomes the form's departure time. */
    public void onTimeSelected(long time) {
        FormStore.getInstance().setTransportTime(time);
        updateConfig();
    }

    protected void restore() {
        if (mView != null) {
            mView.restore();
        }
    }

    protected void updateConfig() {
        if (mView != null) {
            mView.setConfig(getModel());
        }
    }
}
