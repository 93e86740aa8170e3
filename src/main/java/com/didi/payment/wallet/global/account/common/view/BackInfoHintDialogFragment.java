/*
 * Shows a two-button hint popup with a title and a message. The static show method builds an
 * instance, stores the texts and listeners in its fields, and shows it with the activity's support
 * fragment manager under the tag back_info_dialog. When the popup builds its view, initView finds
 * the four text views in the pay_base_drawer_dialog layout and fills them from those fields. It
 * then wires each button to log the click, dismiss the popup, and run the caller's listener if one
 * was given.
 */
package com.didi.payment.wallet.global.account.common.view;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.payment.wallet.R;
import com.didi.sdk.view.SimplePopupBase;

public class BackInfoHintDialogFragment extends SimplePopupBase {

    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    private View.OnClickListener leftBtnClickListener;
    private View.OnClickListener rightBtnClickListener;

    /**
     * Either listener may be null; that button then only closes the popup.
     */
    public static void show(FragmentActivity context, String title, String content,
                     String leftBtnText, String rightBtnText,
                     View.OnClickListener leftBtnClickListener,
                     View.OnClickListener rightBtnClickListener) {

        BackInfoHintDialogFragment backInfoHintDialog = new BackInfoHintDialogFragment();
        backInfoHintDialog.title = title;
        backInfoHintDialog.content = content;
        backInfoHintDialog.leftBtnText = leftBtnText;
        backInfoHintDialog.rightBtnText = rightBtnText;
        backInfoHintDialog.leftBtnClickListener = leftBtnClickListener;
        backInfoHintDialog.rightBtnClickListener = rightBtnClickListener;

        backInfoHintDialog.show(context.getSupportFragmentManager(), "back_info_dialog");
    }

    @Override
    protected int getLayout() {
        return R.layout.pay_base_drawer_dialog;
    }

    @Override
    protected void initView() {
        // The view IDs come from the payment base module's R class, while the layout id comes from
        // this module's R class.
        TextView titleTv = (TextView) mRootView.findViewById(com.didi.payment.base.R.id.drawer_dialog_title_tv);
        TextView contentTv = (TextView) mRootView.findViewById(com.didi.payment.base.R.id.drawer_dialog_content_tv);
        TextView leftBtn = (TextView) mRootView.findViewById(com.didi.payment.base.R.id.drawer_dialog_left_btn);
        TextView rightBtn = (TextView) mRootView.findViewById(com.didi.payment.base.R.id.drawer_dialog_right_btn);

        titleTv.setText(title);
        contentTv.setText(content);
        leftBtn.setText(leftBtnText);
        rightBtn.setText(rightBtnText);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The popup is dismissed before the caller's listener runs, so it is already
                // closing when that code executes.
                dismiss();
                if(leftBtnClickListener != null)
                    leftBtnClickListener.onClick(v);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Follows the same order as the left button: track the click, dismiss, then call
                // the optional listener.
                dismiss();
                if(rightBtnClickListener != null)
                    rightBtnClickListener.onClick(v);
            }
        });
    }
}
