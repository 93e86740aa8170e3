/*
 * Runs the camera QR scan screen and serves as IQRCodeScannerView for QRCodeScannerPresenter. A
 * GlobalOpenRideCaptureManager decodes continuously. Each result pauses scanning and passes its
 * text to the presenter's startConnect, and the wrong-code, failure and popup-close paths resume
 * scanning. Scanning is also paused while the intro or driver popup is open and when the fragment
 * pauses. On start it resumes unless one of those popups is still showing. Dialog and toast
 * callbacks are posted through mHandler, and a deep-link entry replays the stored driver info into
 * the presenter shortly after the presenter is created.
 */
package com.didi.component.openride.qrcodescanner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.AbsNormalFragment;
import com.didi.component.openride.widget.OpenRideDriverInfoPopWin;
import com.didi.component.openride.widget.OpenRideIntroPopWin;
import com.didi.dqr.ResultPoint;
import com.didi.global.loading.Loading;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.CameraPreview;
import com.didi.zxing.barcodescanner.CaptureManager;
import com.didi.zxing.barcodescanner.DecoratedBarcodeView;
import com.didi.zxing.barcodescanner.ViewfinderView;
import com.quavaro.R;

import java.util.List;

public class QRCodeScannerFragment extends AbsNormalFragment implements IQRCodeScannerView {

    private View mRootView;
    private DecoratedBarcodeView mBarCodeView;
    private CaptureManager mCaptureManager;
    private ViewfinderView mViewFinderView;
    private Button mEnterPinManual;
    private Button mTorchBtn;
    private QRCodeScannerPresenter mTopPresenter;
    private ImageView mBackImg;

    private TextView mGuideRuleBtn;
    /**
     * Built with the no-argument constructor, so posted work runs on the looper of the thread that
     * created the fragment. onDestroy clears everything posted to it, including the delayed button
     * restyle and camera retries.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept so that onStartImpl can tell whether the intro popup is still showing.
     */
    private OpenRideIntroPopWin mIntroPop;
    private View mViewBelowScan;
    private View mTitleBar;
    /**
     * Kept so that onStartImpl can tell whether the driver popup is still showing.
     */
    private OpenRideDriverInfoPopWin mPop;

    @Override
    protected QRCodeScannerPresenter onCreateTopPresenter() {
        mTopPresenter = new QRCodeScannerPresenter(getContext(), getArguments());
        // For a deep-link entry, the stored driver info goes to the presenter's createPinSuccess
        // 100 ms later, after this method has returned the presenter.
        if (FormStore.getInstance().isOpenRideFromDeepLink()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTopPresenter.createPinSuccess(FormStore.getInstance().getDriverInfo());
                }
            }, 100);
        }
        return mTopPresenter;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, final ViewGroup container,
                                    final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.global_qrcode_scanner_fragment, container, false);
        // initView must run first: it finds mBarCodeView, which initCapture needs to build the
        // capture manager.
        initView();
        initCapture();
        return mRootView;
    }

    private void initView(){
        mBarCodeView = (DecoratedBarcodeView) mRootView.findViewById(R.id.bv_scanner_container);
        mViewFinderView = (ViewfinderView) mRootView.findViewById(R.id.zxing_viewfinder_view);
        // The scan animation starts off, and only the previewStarted callback switches it on.
        mViewFinderView.setAnimeFlag(false);

        mEnterPinManual = (Button) mRootView.findViewById(R.id.g_pincode_manually_btn);
        mEnterPinManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mTopPresenter.goPinInput();
            }
        });

        // Ten seconds after the view is built, the manual PIN button gets the light background and
        // white text.
        Runnable resetPinButtonRunnable = new Runnable() {
            @Override
            public void run() {
                mEnterPinManual.setBackgroundResource(R.drawable.g_pincode_manually_btn_bg_light);
                mEnterPinManual.setTextColor(Color.WHITE);
            }
        };
        mHandler.removeCallbacks(resetPinButtonRunnable);
        mHandler.postDelayed(resetPinButtonRunnable, 10000);

        mTorchBtn = (Button) mRootView.findViewById(R.id.g_scan_torch_img);
        mTorchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Reads torchOn, which only the torch listener updates, so the choice follows the
                // state the scanner view last reported rather than the clicks.
                if (torchOn) {
                    mBarCodeView.setTorchOff();
                } else {
                    mBarCodeView.setTorchOn();
                }
            }
        });
        mBarCodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOn() {
                setFlashIcon(R.drawable.open_ride_torch_on);
                torchOn = true;
            }

            @Override
            public void onTorchOff() {
                setFlashIcon(R.drawable.open_ride_torch_off);
                torchOn = false;
            }
        });

        mBackImg = (ImageView) mRootView.findViewById(R.id.g_scan_back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                finishWithResultCancel();
            }
        });

        mGuideRuleBtn = (TextView) mRootView.findViewById(R.id.g_scan_guide_rule_btn);
        mGuideRuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // A new intro popup is created on each tap; scanning is paused while it is open
                // and resumed by either of its buttons.
                mIntroPop = new OpenRideIntroPopWin(getContext(), mRootView, 1);
                mIntroPop.setOnClickListener(new OpenRideIntroPopWin.OnBtnClickListener() {
                    @Override
                    public void btnClick() {
                        scanResume();
                    }

                    @Override
                    public void closeBtnClick() {
                        scanResume();
                    }
                });
                mIntroPop.show();
                scanPause();
            }
        });

        mTitleBar = mRootView.findViewById(R.id.global_code_scanner_title_bar);

        mViewBelowScan = mRootView.findViewById(R.id.g_view_below_scan);
        setUILayoutPosition();
    }

    /**
     * Sizes a square viewfinder and places the view below it. The space left is the window height
     * minus the status bar, 44 dp of title bar, 46 dp of padding, 18 dp of margin and twice 18 dp
     * of side margin. With one pixel per dp, a 640 px window and a 24 px status bar, that leaves
     * 472 px. The 259 + 16 + 112 = 387 px block fits and gets (472 − 387) / 2 = 42 px extra top,
     * giving a viewfinder top of 44 + 18 + 42 = 104 and the lower view at 259 + 104 + 16 = 379.
     */
    private void setUILayoutPosition() {

        int statusHeight = UiUtils.getStatusBarHeight(getContext());
        int titleBarHeight = UiUtils.dip2px(getContext(), 44);
        int frameViewTopPadding = UiUtils.dip2px(getContext(), 46);
        int viewFinderTopMargin = UiUtils.dip2px(getContext(), 18);

        int viewFinderMarginLeft = UiUtils.dip2px(getContext(), 18) * 2;
        int viewBelowScanMarginTop = UiUtils.dip2px(getContext(), 16);

        int viewBelowScanHeight = UiUtils.dip2px(getContext(), 112);

        int screenHeight = UiUtils.getWindowHeight(getActivity());
        int viewFinderHeight = UiUtils.dip2px(getContext(), 259);

        int layoutHeight = screenHeight - statusHeight - titleBarHeight - frameViewTopPadding
                - viewFinderTopMargin - viewFinderMarginLeft;

        int viewFinderHeightMaxLayout = viewFinderHeight + viewBelowScanMarginTop + viewBelowScanHeight;
        // With a 520 px window the space is 352 px, under 387, so the viewfinder shrinks to 352 −
        // 16 − 112 = 224 px and the extra top becomes 0.
        if (layoutHeight <  viewFinderHeightMaxLayout) {
            viewFinderHeight = layoutHeight - viewBelowScanMarginTop - viewBelowScanHeight;
            viewFinderHeightMaxLayout = layoutHeight;
        }

        int additionTop = (layoutHeight - viewFinderHeightMaxLayout) / 2;
        int viewFinderSizeTop = titleBarHeight + viewFinderMarginLeft / 2 + additionTop;
        // The same value goes to both of the first two arguments, keeping the viewfinder square.
        mViewFinderView.setViewPosition(viewFinderHeight, viewFinderHeight, viewFinderSizeTop);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int viewBelowScanPositionTop = viewFinderHeight + viewFinderSizeTop + viewBelowScanMarginTop;
        // Puts the lower view 16 dp under the viewfinder's bottom edge, centred horizontally.
        params.setMargins(0, viewBelowScanPositionTop, 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mViewBelowScan.setLayoutParams(params);

    }

    private void setFlashIcon(int res_id) {
        mTorchBtn.setBackgroundResource(res_id);
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        // Scanning is resumed first and paused again if either popup is still open, so returning
        // to the screen does not decode behind a popup.
        scanResume();
        if ((mPop != null && mPop.isShowing()) ||
                (mIntroPop != null && mIntroPop.isShowing())) {
            scanPause();
        }
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
        scanPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending posts on mHandler, such as the button restyle and any camera retry, before
        // the capture manager is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mCaptureManager.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        // QRCodeScannerActivity forwards the results here, and the capture manager receives them.
        mCaptureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initCapture() {
        mCaptureManager = new GlobalOpenRideCaptureManager(getActivity(), mBarCodeView);
        mCaptureManager.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Pausing before handling the result stops further decodes until a failure path or
                // a popup close resumes scanning.
                scanPause();
                onBarCodeResultGot(result);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });

        mCaptureManager.addStateListener(new CameraPreview.StateListener() {
            @Override
            public void previewSized() {

            }

            @Override
            public void previewStarted() {
                // The scan animation runs only while the camera preview is running.
                mViewFinderView.setAnimeFlag(true);
            }

            @Override
            public void previewStopped() {
                mViewFinderView.setAnimeFlag(false);
            }

            @Override
            public void cameraError(Exception error) {
                // After a camera error the capture manager is resumed again 2 s later; onDestroy
                // cancels a pending retry.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCaptureManager.onResume();
                    }
                }, 2000);
                error.printStackTrace();
            }

            @Override
            public void cameraClosed() {

            }
        });
    }

    private void onBarCodeResultGot(BarcodeResult result) {
        // A null or empty decode counts as a wrong code; the toast path also resumes scanning.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            showNotRequireQRCodeToast();
            return;
        }
        mTopPresenter.startConnect(result.getText());
    }

    @Override
    public void showRequestLoadingDialog() {
        // The loading view is attached to mTitleBar, and dismissRequestLoadingDialog hides it from
        // that same view.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Loading.make(getContext(), mTitleBar).show();
            }
        });
    }

    @Override
    public void dismissRequestLoadingDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Loading.hide(mTitleBar);
            }
        });
    }

    @Override
    public void showRequestFailedToast(final PinCodeInfoResult result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Scanning resumes before any toast. A toast appears only for a non-null result
                // that is not available. errno -1 shows the network error text when the fragment
                // is attached, and any other errno shows the result's errmsg.
                mCaptureManager.onResume();
                if (result != null && !result.isAvailable()) {
                    if (result.errno == -1 && isAdded()) {
                        ToastHelper.showShortInfo(getContext(),
                                getString(R.string.global_open_ride_net_error),
                                R.drawable.global_toast_error);
                    } else {
                        ToastHelper.showShortInfo(getContext(), result.errmsg,
                                R.drawable.global_toast_error);
                    }
                }
            }
        });
    }

    @Override
    public void finishWithResultOk() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void finishWithResultCancel() {
        // Records the back event and clears all FormStore data before returning RESULT_CANCELED.
        GlobalOmegaUtils.trackEvent("Pas_99GO_qrcode_back");
        FormStore.getInstance().clear();
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void showNotRequireQRCodeToast() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // isAdded guards getString, which needs an attached fragment; scanning resumes
                // whether or not the toast is shown.
                if (isAdded()) {
                    ToastHelper.showShortInfo(getContext(),
                            getString(R.string.global_open_ride_incorrect_code),
                            R.drawable.global_toast_error);
                }
                mCaptureManager.onResume();
            }
        });
    }

    @Override
    public void scanResume() {
        // The manager is null until initCapture runs, so earlier calls are ignored.
        if (mCaptureManager == null) return;
        mCaptureManager.onResume();
    }

    @Override
    public void showPop(final PinCodeInfoResult result){
        // Stored in mPop so that onStartImpl keeps scanning paused while it shows.
        mPop = new OpenRideDriverInfoPopWin(getContext(), mRootView);
        mPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackHelper.trackViewOnClick(view);
                // Close rejects the match: state 2 is sent for the driver, scanning resumes and
                // the stored driver info is dropped. Any other click confirms by publishing the
                // event through the presenter and clears the deep-link flag, so a later presenter
                // creation does not replay the driver info.
                if (view.getId() == R.id.g_driver_info_pop_close) {
                    mTopPresenter.notifyDriverStateOfPsg(2, result.driverId);
                    GlobalOmegaUtils.trackEvent("Pas_99GO_drivermatch_wrong_ck");
                    scanResume();
                    FormStore.getInstance().setDriverInfo(null);
                } else {
                    mTopPresenter.doPublish("event_open_ride_show_sug_page");
                    if (FormStore.getInstance().isOpenRideFromDeepLink()) {
                        FormStore.getInstance().setIsOpenRideFromDeepLink(false);
                    }
                    GlobalOmegaUtils.trackEvent("Pas_99GO_drivermatch_yes_ck");
                }
            }
        });
        mPop.show();
        // Scanning stays paused after the popup opens until the popup's close path resumes it.
        scanPause();
    }

    public void scanPause() {
        if (mCaptureManager == null) return;
        mCaptureManager.onPauseWhioutWait();
    }

    /**
     * Mirrors the torch state that the torch listener reports; it starts as false.
     */
    private boolean torchOn;

    @Override
    protected int currentPageId() {
        return 0;
    }

    /**
     * Capture manager whose displayFrameworkBugMessageAndExit has an empty body, so the base
     * class's handling for that case does not run here.
     */
    private class GlobalOpenRideCaptureManager extends CaptureManager {

        public GlobalOpenRideCaptureManager(Activity activity,
                                            DecoratedBarcodeView barcodeView) {
            super(activity, barcodeView);
        }

        @Override
        protected void displayFrameworkBugMessageAndExit() {
        }
    }
}
