/*
 * Shows a text message in a tip dialog anchored to the bottom of the screen, with a close control
 * and a confirm control. createDialog applies the dialog theme and sizes the window. The message
 * given to setContent is copied into the text view only once, inside onCreate, so it must be set
 * before the dialog is first shown. Each control logs the click for tracking, then passes it to
 * its stored listener when that listener is non-null, and otherwise dismisses the dialog.
 */
package global.didi.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.util.UIUtils;

public class GlobalPayTipDialog extends Dialog {
    private View g_payment_title_close_layout;
    private View ll_submit;
    private TextView tv_content;
    private String mContent;
    private View.OnClickListener mConfirmClickListener;
    private View.OnClickListener mCloseClickListener;
    public GlobalPayTipDialog(@NonNull Context context) {
        super(context);
    }

    public GlobalPayTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GlobalPayTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static GlobalPayTipDialog createDialog(Context context) {
        GlobalPayTipDialog dialog = new GlobalPayTipDialog(context, R.style.pay_dialog_style_2);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The full screen width, together with the zeroed decor padding above, makes the dialog
        // span the screen edge to edge.
        attributes.width = UIUtils.getScreenWidth(context);
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_payment_pay_tip_dialog);
        // Taps outside the dialog are ignored, so the close and confirm controls are the in-layout
        // ways to dismiss it.
        setCanceledOnTouchOutside(false);
        // initView must run first, because initEvent attaches click listeners to the views that
        // initView looks up.
        initView();
        initEvent();
    }

    private void initView() {
        g_payment_title_close_layout = findViewById(R.id.g_payment_title_close_layout);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // mContent is read only here, so calling setContent after the dialog has been created does
        // not change the text on screen.
        tv_content.setText(mContent);

        ll_submit = findViewById(R.id.ll_submit);
    }

    private void initEvent() {
        g_payment_title_close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if(mCloseClickListener != null) {
                    mCloseClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });

        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if(mConfirmClickListener != null) {
                    mConfirmClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Stores the message for the next onCreate and does not refresh a dialog that already exists.
     */
    public void setContent(String content) {
        mContent = content;
    }
}
