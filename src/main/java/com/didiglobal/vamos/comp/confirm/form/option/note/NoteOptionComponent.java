/*
 * Builds the note option component from its two halves. onCreateView inflates a NoteOptionView
 * into the given parent, using the context from the params' business context. onCreatePresenter
 * builds a NoteOptionPresenter from the same params. ComponentRegister tags the class with product
 * "vamos" and type "vas_form_option_note".
 */
package com.didiglobal.vamos.comp.confirm.form.option.note;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.note.presenter.AbsNoteOptionPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.note.presenter.NoteOptionPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.note.view.INoteOptionView;
import com.didiglobal.vamos.comp.confirm.form.option.note.view.NoteOptionView;

@ComponentRegister(product = "vamos", type = "vas_form_option_note")
public class NoteOptionComponent extends BaseComponent<INoteOptionView, AbsNoteOptionPresenter> {

    @Override
    protected INoteOptionView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new NoteOptionView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsNoteOptionPresenter onCreatePresenter(ComponentParams componentParams) {
        // The presenter gets the whole params object, while the view only needs a context and a
        // parent.
        return new NoteOptionPresenter(componentParams);
    }
}
