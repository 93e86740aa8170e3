/*
 * Moves note selections between the shared FormStore and the view. On add it sets the summary to
 * empty text, so the view shows its placeholder. A click rebuilds the notes from the store's
 * estimate model, marks those whose key is among the stored selected keys, and opens the dialog.
 * Confirm writes the chosen keys back to the store and shows their names joined by commas. Cancel
 * only tracks an event, and removal closes any open dialog.
 */
package com.didiglobal.vamos.comp.confirm.form.option.note.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.component.core.ComponentParams;
import com.didi.global.lib.common.util.EmptyUtil;
import com.didi.oasis.utils.TextUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.widget.Note;

import java.util.ArrayList;
import java.util.List;

public class NoteOptionPresenter extends AbsNoteOptionPresenter {

    private String TAG = "NoteOptionPresenter";

    public NoteOptionPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // getShowStr(null) returns an empty string, so the placeholder appears here even if the
        // store already holds selected keys.
        mView.setTextView(getShowStr(null));
    }

    /**
     * Builds new Note objects on each call, so the dialog never gets the estimate model's items.
     * The result is empty when the model is null or its notes are empty. For example, notes A, B
     * and C with stored keys [B] give only B selected. Empty stored keys never match.
     */
    private List<Note> getCurrentList() {
        List<Note> tmpList = new ArrayList<Note>();

        List<PaxEstimateModel.NoteItem> noteList = null;
        if (FormStore.getInstance().getPsgEstimateModel() != null) {
            noteList = FormStore.getInstance().getPsgEstimateModel().notes;
        }
        //手动备注选中的
        List<String> selectRequirementKeys = FormStore.getInstance().getSelectRequirementKeys();

        if (!EmptyUtil.isEmpty(noteList)) {
            Note note;
            for (PaxEstimateModel.NoteItem noteItem : noteList) {
                note = new Note();
                note.key = noteItem.key;
                note.name = noteItem.name;
                note.select = false;

                if (!EmptyUtil.isEmpty(selectRequirementKeys)) {
                    for (String key : selectRequirementKeys) {
                        if (!TextUtils.isEmpty(key) && key.equals(note.key)) {
                            note.select = true;
                            break;
                        }
                    }
                }

                tmpList.add(note);
            }
        }

        return tmpList;
    }

    @Override
    public void onClickView() {
        super.onClickView();
        // Without an estimate model no dialog opens and no click event is tracked.
        if (FormStore.getInstance().getPsgEstimateModel() == null) {
            return;
        }
        mView.showDialog(getCurrentList());

        VasOmegaUtil.trackEvent("gp_vamosRequire_remark_ck");
    }

    @Override
    public void onConfirm(List<Note> list) {
        super.onConfirm(list);
        List<String> selectKeys = getSelectKeys(list);
        // Overwrites the stored keys with exactly the confirmed ones, so a note unchecked in the
        // dialog drops out of the selection.
        FormStore.getInstance().setSelectRequirementKeys(selectKeys);

        mView.setTextView(getShowStr(list));

        VasOmegaUtil.trackEvent("gp_vamosRequire_note_confrim_ck");
    }

    @Override
    public void onCancel() {
        super.onCancel();
        VasOmegaUtil.trackEvent("gp_vamosRequire_error_close_ck");
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mView.closeDialog();
    }

    /**
     * Returns the keys of selected notes in list order and logs each selected name at debug level.
     * The result is empty when TextUtil.isValidList rejects the list.
     */
    private List<String> getSelectKeys(List<Note> list) {
        List<String> selectList = new ArrayList<>();
        if (TextUtil.isValidList(list)) {
            for (Note note : list) {
                if (note.select) {
                    selectList.add(note.key);

                    SystemUtils.log(Log.DEBUG, TAG, note.name, null, "com.didiglobal.vamos.comp.confirm.form.option.note.presenter.NoteOptionPresenter", 100);
                }
            }
        }
        return selectList;
    }

    /**
     * 用逗号拼接选中备注的名称
     */
    private String getShowStr(List<Note> list) {
        // The comma is added only before the second and later names. Notes A (selected), B and C
        // (selected) give "A,C". No selection, or a list EmptyUtil reports empty, gives "".
        String names = "";
        if (!EmptyUtil.isEmpty(list)) {
            int num = 0;

            StringBuilder sb = new StringBuilder();
            for (Note note : list) {
                if (note.select) {
                    if (num > 0) {
                        sb.append(",");
                    }
                    sb.append(note.name);
                    num++;
                }
            }
            names = sb.toString();
        }

        return names;
    }
}
