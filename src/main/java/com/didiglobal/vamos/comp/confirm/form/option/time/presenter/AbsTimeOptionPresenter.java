/*
 * Shared base for the time row's presenters: while a presenter is attached it listens for the
 * picker-done event, and a true payload makes the subclass redraw through refreshView. Subclasses
 * decide what a tap does and how the title text is built.
 */
package com.didiglobal.vamos.comp.confirm.form.option.time.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.vamos.comp.confirm.form.option.time.view.ITimeOptionView;

public abstract class AbsTimeOptionPresenter extends IPresenter<ITimeOptionView> {

    /**
     * Held in a field so the same instance goes to both subscribe and unsubscribe; a false payload
     * leaves the title unchanged.
     */
    private BaseEventPublisher.OnEventListener<Boolean> mPickerCallbackListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean value) {
            if (value) {
                refreshView();
            }
        }
    };

    public AbsTimeOptionPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        registerListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unRegisterListener();
    }

    protected void registerListener() {
        BaseEventPublisher.getPublisher().subscribe("vas_event_time_picker_done", mPickerCallbackListener);
    }

    protected void unRegisterListener() {
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_time_picker_done", mPickerCallbackListener);
    }

    /**
     * Called by the view on each tap of the row.
     */
    public abstract void onClickView();

    protected abstract void refreshView();

}
