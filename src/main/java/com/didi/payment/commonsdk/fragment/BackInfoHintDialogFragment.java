/*
 * Shows a two-button hint popup. The static show method sets its title, content, button labels and
 * click callbacks on a new instance, then displays it. When the popup is built, initView copies
 * those values into the layout's views. A click on either button is tracked, dismisses the popup,
 * then runs that button's optional callback.
 */
package com.didi.payment.commonsdk.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.view.SimplePopupBase;
import com.quavaro.R;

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
    public static void show(FragmentActivity context, String title, String content, String leftBtnText, String rightBtnText, View.OnClickListener leftBtnClickListener, View.OnClickListener rightBtnClickListener) {
        BackInfoHintDialogFragment dialog = new BackInfoHintDialogFragment();
        dialog.title = title;
        dialog.content = content;
        dialog.leftBtnText = leftBtnText;
        dialog.rightBtnText = rightBtnText;
        dialog.leftBtnClickListener = leftBtnClickListener;
        dialog.rightBtnClickListener = rightBtnClickListener;
        // The popup is added to the given activity's support fragment manager under this tag.
        dialog.show(context.getSupportFragmentManager(), "back_info_dialog");
    }

    @Override
    protected void initView() {
        // These lookups read mRootView, which the base class must already have inflated from
        // getLayout.
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.drawer_dialog_title_tv);
        TextView tvContent = (TextView) mRootView.findViewById(R.id.drawer_dialog_content_tv);
        TextView tvLeftBtn = (TextView) mRootView.findViewById(R.id.drawer_dialog_left_btn);
        TextView tvRightBtn = (TextView) mRootView.findViewById(R.id.drawer_dialog_right_btn);
        tvTitle.setText(title);
        tvContent.setText(content);
        tvLeftBtn.setText(leftBtnText);
        tvRightBtn.setText(rightBtnText);
        tvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // dismiss is called before the callback check, so the popup closes even when no
                // listener was supplied.
                dismiss();
                if (leftBtnClickListener != null) {
                    leftBtnClickListener.onClick(v);
                }
            }
        });

        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                dismiss();
                if (rightBtnClickListener != null) {
                    rightBtnClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        // This layout must contain the four view ids that initView looks up.
        return R.layout.pay_base_drawer_dialog;
    }

}
