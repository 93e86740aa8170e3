/*
 * Inflates the alert card layout and fills its title, message and two buttons from an
 * AlertCardModel, hiding any part whose text is empty. Button clicks go to the presenter as -2 for
 * cancel or -1 for confirm; masker clicks are tracked but go no further. loading toggles the
 * wrapper's indicator together with the masker. The confirm button gets themed background and text
 * colours, and a theme error is reported instead of thrown.
 */
package com.didi.component.alertcard.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.didi.theme.DidiThemeManager;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.alertcard.AbsAlertCardPresenter;
import com.didi.component.alertcard.IAlertCardView;
import com.didi.component.alertcard.model.AlertCardModel;
import com.didi.component.common.loading.XPanelLoadingWrapper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

public class AlertCardView extends XPanelLoadingWrapper implements IAlertCardView {

    private TextView title;
    private TextView message;
    private TextView negativeBtn;
    private TextView positiveBtn;
    private View masker;
    private final View view;

    /**
     * Must be set through setPresenter before a button is clicked; the click listener calls it
     * without a null check.
     */
    private AbsAlertCardPresenter presenter;

    public AlertCardView(ViewGroup parent) {

        Context context = parent.getContext();

        // Not attached to the parent here; the caller adds the view returned by getView.
        view = LayoutInflater.from(context).inflate(R.layout.global_comp_alertcard, parent, false);
        negativeBtn = view.findViewById(R.id.btn_cancel);
        positiveBtn = view.findViewById(R.id.btn_confirm);
        masker = view.findViewById(R.id.masker);
        title = view.findViewById(R.id.tv_title);
        message = view.findViewById(R.id.tv_message);
        negativeBtn.setOnClickListener(onClickListener);
        positiveBtn.setOnClickListener(onClickListener);
        positiveBtn.setOnClickListener(onClickListener);
        masker.setOnClickListener(onClickListener);
        // A theme lookup that throws is reported to error tracking, and the confirm button keeps
        // its layout style.
        try {
            positiveBtn.setBackground(
                    DidiThemeManager.getIns().getResPicker(context)
                            .getDrawable(R.attr.card_btn_bg_selector));
        } catch (Exception e) {
            OmegaSDK.trackError("comp_alertcard",e);
        }
        try {
            positiveBtn.setTextColor(ContextCompat.getColorStateList(context,
                    DidiThemeManager.getIns().getResPicker(context)
                    .getResIdByTheme(R.attr.submit_btn_text_color_selector)));
        }catch (Exception e){
            OmegaSDK.trackError("comp_alertcard",e);
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setPresenter(AbsAlertCardPresenter newPresenter) {
        this.presenter = newPresenter;
    }

    private void setPositiveButton(CharSequence text) {

        positiveBtn.setText(text);
        // Null or empty text hides the button; for example an empty normal_button from the server
        // leaves only the confirm button.
        positiveBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setNegativeButton(CharSequence text) {
        negativeBtn.setText(text);
        negativeBtn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void setMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
            // The masker is visible only while loading, and its clicks never reach the presenter.
            masker.setVisibility(View.VISIBLE);
        } else {
            hideLoading();
            masker.setVisibility(View.GONE);
        }
    }


    @Override
    public void update(AlertCardModel model) {
        // A null model leaves the previous texts and visibility unchanged.
        if (model == null)
            return;
        setTitle(model.getTitle());
        setMessage(model.getMessage());
        setPositiveButton(model.getPositiveButton());
        setNegativeButton(model.getNegativeButton());
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoTrackHelper.trackViewOnClick(v);
            if (v.getId() == R.id.masker) {
                return;
            }
            // -2: negative button, -1: positive button
            presenter.onCardBtnClicked(v.getId() == R.id.btn_cancel ?
                    -2 : -1);
        }
    };
}
