/*
 * Base presenter for the note view, in which onConfirm, onCancel and onClickView do nothing. The
 * view can call them on any subclass, and NoteOptionPresenter overrides all three.
 */
package com.didiglobal.vamos.comp.confirm.form.option.note.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.oasis.common.widget.Note;
import com.didiglobal.vamos.comp.confirm.form.option.note.view.INoteOptionView;

import java.util.List;

public class AbsNoteOptionPresenter extends IPresenter<INoteOptionView> {

    public AbsNoteOptionPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    public void onConfirm(List<Note> list) { }

    public void onCancel() { }

    public void onClickView() { }
}
