package com.didi.component.evaluateentrance.impl.newView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.travel.psnger.model.CommonPopUp;

/**
 * The pop-up an answer of the rating question leads to: its title and text, and a button that
 * asks for the help page of the pop-up's link ("ask_for_help" with the link).
 */
public class AskForHelpDialog extends DialogFragment {

    private CommonPopUp mPopUp;

    public void setPopUp(CommonPopUp popUp) {
        mPopUp = popUp;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CommonPopUp popUp = mPopUp != null ? mPopUp : new CommonPopUp();
        return new AlertDialog.Builder(getActivity())
                .setTitle(popUp.title)
                .setMessage(popUp.content)
                .setPositiveButton(popUp.buttonText != null ? popUp.buttonText : getString(android.R.string.ok),
                        (dialog, which) -> BaseEventPublisher.getPublisher().publish("ask_for_help", popUp.url))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
