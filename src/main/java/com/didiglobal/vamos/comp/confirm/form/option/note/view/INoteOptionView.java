/*
 * Contract the note presenter drives: showDialog opens the picker with a list, closeDialog
 * dismisses it, and setTextView sets the row's summary.
 */
package com.didiglobal.vamos.comp.confirm.form.option.note.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.common.widget.Note;
import com.didiglobal.vamos.comp.confirm.form.option.note.presenter.AbsNoteOptionPresenter;

import java.util.List;

public interface INoteOptionView extends IView<AbsNoteOptionPresenter> {

    void showDialog(List<Note> list);

    void closeDialog();

    void setTextView(String text);
}
