/*
 * Renders the note option row and its selection drawer. The constructor inflates the row and sends
 * row clicks to the presenter's onClickView. The presenter answers through showDialog, which
 * copies the notes and builds a drawer of labels with confirm and cancel buttons. Confirm reads
 * the edited notes back and passes them to onConfirm, while cancel calls onCancel. Both buttons
 * dismiss the drawer. setTextView shows either the summary or the placeholder string.
 */
package com.didiglobal.vamos.comp.confirm.form.option.note.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.globalgenerickit.GGKUICreator;
import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.drawer.GGKDrawer;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKDrawerModel2;
import com.didi.global.globalgenerickit.utils.GGKOnAntiShakeClickListener;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.utils.ViewUtils;
import com.didiglobal.oasis.common.widget.Note;
import com.didiglobal.oasis.common.widget.NoteWrapLayout;
import com.didiglobal.vamos.comp.confirm.form.option.note.presenter.AbsNoteOptionPresenter;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注选项界面
 */
public class NoteOptionView implements INoteOptionView {

    private Context mContext;

    protected View mRootView;

    private TextView mDescView;

    private NoteWrapLayout mNoteWrapLayout;

    /**
     * Holds the drawer last shown. createDialog checks it to ignore a second open, and closeDialog
     * and both buttons use it to dismiss.
     */
    private GGKDrawer mDrawer;

    /**
     * Written only when the user confirms, holding the notes read back from the wrap layout.
     */
    private List<Note> mNotes;

    /**
     * Set through setPresenter. Row clicks before that are ignored, but the drawer buttons expect
     * it to be set.
     */
    private AbsNoteOptionPresenter mPresenter;


    public NoteOptionView(Context context, ViewGroup viewGroup) {
        mContext = context;
        // attachToRoot is false, so the parent only supplies layout params; getView hands the row
        // out.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vas_form_option_note_layout, viewGroup, false);
        mRootView = view;
        mDescView = (TextView) view.findViewById(R.id.desc);

        mRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.onClickView();
                }
            }
        });
    }

    private void createDialog(List<Note> notes) {
        // Without this check, repeated taps while the drawer is open would stack a second drawer.
        if (mDrawer != null && mDrawer.isShowing()) {
            return;
        }
        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives the label area 26dp of space above and below and 16dp between labels on the sides,
        // each converted to pixels for the current density.
        params.setMargins(0, ViewUtils.dip2px(mContext, 26), 0, ViewUtils.dip2px(mContext, 26));
        mNoteWrapLayout = new NoteWrapLayout(mContext);
        mNoteWrapLayout.setLayoutParams(params);
        mNoteWrapLayout.setLeftRightSpace(ViewUtils.dip2px(mContext, 16));
        mNoteWrapLayout.setLables(notes, false);

        ll.addView(mNoteWrapLayout);

        GGKBtnTextAndCallback confirmButton = new GGKBtnTextAndCallback(
                TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Confirmation_myll), new GGKOnAntiShakeClickListener() {
            @Override
            public void onAntiShakeClick(View v) {
                // Reads the notes at confirm time, so the toggles made in the drawer are included.
                mNotes = mNoteWrapLayout.getNewNotes();
                mPresenter.onConfirm(mNotes);
                mDrawer.dismiss();
            }
        });

        GGKBtnTextAndCallback cancelButton = new GGKBtnTextAndCallback(
                TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Cancel_ljwk), new GGKOnAntiShakeClickListener() {
            @Override
            public void onAntiShakeClick(View v) {
                mPresenter.onCancel();
                mDrawer.dismiss();
            }
        });

        GGKDrawerModel2 model = new GGKDrawerModel2(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Remarks_add_atWt), confirmButton, cancelButton);
        model.setExtendedUpView(ll);

        // The returned drawer replaces the previous reference that the buttons and closeDialog
        // use.
        mDrawer = GGKUICreator.showDrawerModel(mContext, model);

    }


    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsNoteOptionPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showDialog(List<Note> list) {
        // A null list opens nothing. An empty list still opens a drawer with no labels.
        if (list == null) {
            return;
        }
        // Copies key, name and select into new Note objects, so the drawer works on its own
        // objects rather than the caller's.
        List<Note> tmpList = new ArrayList<>();
        List<Note> oldList = list;
        Note currentNote;
        for (Note note : oldList) {
            currentNote = new Note();
            currentNote.key = note.key;
            currentNote.name = note.name;
            currentNote.select = note.select;
            tmpList.add(currentNote);
        }
        createDialog(tmpList);
    }

    @Override
    public void closeDialog() {
        // Removal may come while no drawer exists or after it was dismissed, so the call is made
        // only while it is showing.
        if (mDrawer != null && mDrawer.isShowing()) {
            mDrawer.dismiss();
        }
    }

    /**
     * 设置详情文本
     */
    @Override
    public void setTextView(final String text) {
        // Text that is not empty is shown with the ggk_color_000000 color. Otherwise the row falls
        // back to the same string resource used as the drawer title, with the ggk_color_999999
        // color.
        if (!TextUtil.isEmpty(text)) {
            mDescView.setText(text);
            mDescView.setTextColor(mContext.getResources().getColor(R.color.ggk_color_000000));
        } else {
            mDescView.setText(TextUtil.getString(R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Remarks_add_atWt));
            mDescView.setTextColor(mContext.getResources().getColor(R.color.ggk_color_999999));
        }
    }
}
