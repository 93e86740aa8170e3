/*
 * Base presenter for the rider-count option that ties a redraw to the seat picker finishing.
 * Between onAdd and onRemove it listens on the shared publisher for the picker's done event, and
 * calls the subclass's refreshView when that event carries true. Subclasses supply the click
 * action and the redraw itself.
 */
package com.didiglobal.vamos.comp.confirm.form.option.ridercount.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.vamos.comp.confirm.form.option.ridercount.view.IRiderCountView;

/**
 * 乘车人数选项卡片
 *
 */
public abstract class AbsRiderCountPresenter extends IPresenter<IRiderCountView> {

    /**
     * Held in a field so the same instance goes to both subscribe and unsubscribe. A false result
     * leaves the view unchanged.
     */
    private BaseEventPublisher.OnEventListener<Boolean> mPickerCallbackListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean result) {
            if (result) {
                refreshView();
            }
        }
    };

    public AbsRiderCountPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Subclasses that override onAdd or onRemove must call super, or the picker listener is
        // never added or never removed.
        registerListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unRegisterListener();
    }

    protected void registerListener() {
        BaseEventPublisher.getPublisher().subscribe("vas_event_seat_picker_done", mPickerCallbackListener);
    }

    protected void unRegisterListener() {
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_seat_picker_done", mPickerCallbackListener);
    }

    public abstract void onClickView();

    protected abstract void refreshView();
}
