/*
 * One-key login screen: inflates its layout into itself, shows the number supplied through
 * setPhone, and forwards user actions to the base class's mListenerHandler. Tapping next asks that
 * handler for a token only when the agreement box is checked; otherwise a toast explains that
 * agreement is needed. The back arrow and the other-way link both call goBack, and the agreement
 * text opens the contract page. Toasts go through the base class's mActivity, and analytics events
 * are sent on attach and on token errors.
 */
package com.didi.unifylogin.cmcc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.one.unifylogin.login.R;
import com.didi.sdk.util.ToastHelper;
import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.utils.LoginOmegaUtil;
import com.didi.unifylogin.utils.customview.LoginTitleBar;
import com.didiglobal.font.DIDIFontUtils;

public class CMCCLoginView extends CMCCLoginViewBase {

    Context mContext;
    private LoginTitleBar titleBar;
    private TextView phoneTv;
    private Button nextBtn;
    private CheckBox lawCb;
    private LinearLayout lawLl;
    private TextView lawTv;
    private TextView otherWayTv;

    public CMCCLoginView(Context context) {
        super(context);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CMCCLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each constructor calls this after super, so views are bound once per instance; inflating
     * with this as root attaches the layout directly to this view.
     */
    private void initView(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.login_unify_view_cmcc_login, this);
        titleBar = view.findViewById(R.id.v_title_bar);
        phoneTv = view.findViewById(R.id.tv_phone);
        nextBtn = view.findViewById(R.id.btn_next);
        lawCb = view.findViewById(R.id.cb_law);
        lawLl = view.findViewById(R.id.ll_cb_law);
        lawTv = view.findViewById(R.id.tv_law);
        otherWayTv = view.findViewById(R.id.tv_other_way);

        DIDIFontUtils.Companion.setTypeface(getContext(), lawCb);

        initListener();
    }

    private void initListener() {
        // The whole row toggles the checkbox, so taps on the label area also flip agreement.
        lawLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                lawCb.setChecked(!lawCb.isChecked());
            }
        });

        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (lawCb.isChecked()) {
                    mListenerHandler.getToken();
                } else {
                    showError(mContext.getString(R.string.login_unify_cmcc_need_agree_law));
                }
            }
        });

        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mListenerHandler.goBack();
            }
        });

        lawTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Opens a fixed contract URL through CertificationController using the base
                // class's activity, not mContext.
                CertificationController.loadLawStatus(mActivity, "http://wap.cmpassport.com/resources/html/contract.html");
            }
        });
        otherWayTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mListenerHandler.goBack();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sent on every attach, so re-attaching the same view logs another exposure event.
        new LoginOmegaUtil("tone_p_x_onekeylogin_authorize_sw")
                .send();
    }

    /**
     * Shows the fixed get-token error toast and logs a fail event with error_type getphone; unlike
     * showError(String), it also records analytics.
     */
    @Override
    public void showError() {
        ToastHelper.showShortError(mActivity, R.string.login_unify_cmcc_get_token_error);
        new LoginOmegaUtil("tone_p_x_onekeylogin_fail")
                .add("error_type", "getphone")
                .send();
    }

    public void showError(String msg) {
        ToastHelper.showShortError(mActivity, msg);
    }

    @Override
    public void setPhone(String phone) {
        // Skips silently if the view is not bound yet; for input X the text becomes "+86 X".
        if (phoneTv != null) {
            phoneTv.setText("+86 " + phone);
        }
    }
}
