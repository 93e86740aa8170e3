/*
 * Pin-entry screen for open ride. QRCodeInputLayout reports state changes, and when the pin
 * becomes COMPLETE the fragment sends it to QRCodeInputPresenter.getDriverInfoByPin. The presenter
 * calls back through IQRCodeInputView to show or hide a loading indicator, show error toasts and
 * finish the activity. Those callbacks are posted to the main thread so they can be called from
 * any thread. The title bar's back arrow finishes with a cancel result but, unlike system back in
 * QRCodeInputActivity, it does not notify the driver state or clear FormStore.
 */
package com.didi.component.openride.qrcodeinput;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.AbsNormalFragment;
import com.didi.component.common.widget.qrcode.QRCodeInputLayout;
import com.didi.component.core.PresenterGroup;
import com.didi.global.loading.Loading;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

public class QRCodeInputFragment extends AbsNormalFragment implements QRCodeInputLayout.OnStateChangedListener, IQRCodeInputView {

    private QRCodeInputPresenter mTopPresenter;

    private ViewGroup mRootView;
    private QRCodeInputLayout mQRCodeInputLayout;
    private CommonTitleBar mTitleBar;
    private TextView mMainTitle;
    /**
     * Bound to the main looper, so runnables posted from the callbacks below run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        mTopPresenter = new QRCodeInputPresenter(getContext(), getArguments());
        return mTopPresenter;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.global_qr_code_input_fragment, container, false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(ViewGroup rootView) {
        initTitleBar(rootView);
        mQRCodeInputLayout = rootView.findViewById(R.id.oc_pin_input_layout);
        mQRCodeInputLayout.setOnStateChangedListener(this);
        // Covers a layout that already reports complete at creation, where no later state change
        // would trigger a submit.
        showPinInputView();
    }

    private void initTitleBar(ViewGroup rootView) {
        mTitleBar = rootView.findViewById(R.id.oc_title_bar);
        // Hides the title bar's divider line.
        mTitleBar.setTitleBarLineVisible(View.GONE);
        mTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                finishWithResultCancel();
            }
        });
        mMainTitle=mRootView.findViewById(R.id.oc_tips_title);
        mMainTitle.setText(Html.fromHtml(getString(R.string.global_openride_pin_input_title)));
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        mTopPresenter=null;
        mRootView=null;
        mTitleBar=null;
    }

    @Override
    protected int currentPageId() {
        return 1001;
    }

    @Override
    public void setTitle(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    public void showPinCreatedView() {

    }

    @Override
    public void clear() {
        mQRCodeInputLayout.clearPin();
    }

    @Override
    public void showUploadingDialog() {
        // The loading view is attached to the title bar, and dismissUploadingDialog hides it
        // through that same view.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Loading.make(getContext(),mTitleBar).show();
            }
        });
    }

    @Override
    public void dismissUploadingDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Loading.hide(mTitleBar);
            }
        });
    }

    @Override
    public void showUploadFailedToast(final PinCodeInfoResult pinCodeInfoResult) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or available result shows nothing. errno -1 shows the local network-error
                // string, and any other error shows the server's errmsg.
                if (pinCodeInfoResult != null && !pinCodeInfoResult.isAvailable()) {
                    if (pinCodeInfoResult.errno == -1){
                        ToastHelper.showShortInfo(getContext(), getString(R.string.global_open_ride_net_error), R.drawable.global_toast_error);
                    }
                    else {
                        ToastHelper.showShortInfo(getContext(), pinCodeInfoResult.errmsg, R.drawable.global_toast_error);
                    }
                }
            }
        });

    }

    @Override
    public void showPinInputView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Submits right away only when the layout already holds a full pin; otherwise it
                // waits for onStateChanged.
                if (mQRCodeInputLayout.isCompleted()) {
                    onInputCompleted();
                }
            }
        });
    }

    private void onInputCompleted() {
        // Both the initial check and the COMPLETE state change end here, so each completion sends
        // one lookup request.
        String pin = mQRCodeInputLayout.getPin();
        mTopPresenter.getDriverInfoByPin(pin);
    }

    @Override
    public void hideSoftKeyboard() {
        mQRCodeInputLayout.hideSoftKeyboard();
    }

    @Override
    public void finishWithResultCancel() {
        // Logs the same back event as system back in the activity, so each exit path logs it once.
        GlobalOmegaUtils.trackEvent("Pas_99GO_digitcode_back");
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void finishWithResultOk() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onStateChanged(QRCodeInputLayout.State state) {
        // Only COMPLETE triggers a lookup; every other state is ignored here.
        if (state.equals(QRCodeInputLayout.State.COMPLETE)) {
            onInputCompleted();
        }
    }

}
