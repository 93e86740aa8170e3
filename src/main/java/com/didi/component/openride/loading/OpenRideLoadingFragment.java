/*
 * Shows a title bar, a loading indicator and an error panel while OpenRideLoadingPresenter decides
 * where the open-ride flow goes. The presenter starts as soon as the view is created and again on
 * each retry tap. It reports back through the IOpenRideLoadingView methods: success finishes the
 * activity with RESULT_OK, and failure shows the error panel. Tapping the title bar cancels, which
 * clears FormStore and finishes with RESULT_CANCELED.
 */
package com.didi.component.openride.loading;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.AbsNormalFragment;
import com.didi.component.core.PresenterGroup;
import com.didi.global.loading.Loading;
import com.didi.travel.psnger.model.response.PayMethodInfoResult;
import com.quavaro.R;

public class OpenRideLoadingFragment extends AbsNormalFragment implements IOpenRideLoadingView {
    private View mRootView;
    private OpenRideLoadingPresenter mTopPresenter;
    private View mTitleBar;

    private ImageView mErrorImg;
    private TextView mNetErrorTv;
    /**
     * Retry button; hidden for server errors that carry their own message.
     */
    private View errorTryAgain;

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        mTopPresenter = new OpenRideLoadingPresenter(getContext(), getArguments());
        return mTopPresenter;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.global_open_ride_loading_fragment, container, false);
        initView();
        // Needs mTopPresenter already set by onCreateTopPresenter and the views already found by
        // initView, since the presenter calls back into them.
        mTopPresenter.goWhichPage();
        return mRootView;
    }

    @Override
    protected int currentPageId() {
        return 0;
    }

    private void initView() {
        initTitleBar();
        mErrorImg = (ImageView) mRootView.findViewById(R.id.g_error_img);
        mNetErrorTv = (TextView) mRootView.findViewById(R.id.g_net_error_tv);
        errorTryAgain = mRootView.findViewById(R.id.g_error_try_again);
        // Starts hidden; only a failed request reveals the panel.
        hideErrorView();
        errorTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // Reruns the whole decision from the start, including the deep-link pin-code
                // lookup.
                mTopPresenter.goWhichPage();
            }
        });
    }

    private void initTitleBar() {
        mTitleBar = mRootView.findViewById(R.id.g_loading_title_bar);
        // The whole title bar view is the click target, so a tap anywhere on it cancels.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                finishWithResultCancel();
            }
        });
    }

    private void finishWithResultCancel() {
        // Clears shared form state so a later entry starts fresh; finishWithResultOk leaves it in
        // place for the next page to read.
        FormStore.getInstance().clear();
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void finishWithResultOk() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void checkPayMethodError(PayMethodInfoResult payMethodInfoResult) {
        // The panel is shown even for a null or available result; only the message text depends on
        // the error.
        showErrorView();
        if(payMethodInfoResult != null && !payMethodInfoResult.isAvailable()) {
            // errno -1 gets the local network-error string and keeps retry visible. Any other
            // errno shows the server's errmsg and hides retry; for example, errno 5 shows errmsg
            // with no retry button.
            if (payMethodInfoResult.errno == -1) {
                mNetErrorTv.setText(R.string.global_open_ride_net_error);
            } else {
                mNetErrorTv.setText(payMethodInfoResult.errmsg);
                errorTryAgain.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRequestLoadingDialog() {
        // The indicator is posted to the UI thread, so network callbacks on other threads can call
        // this; a missing or finishing activity skips it.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayProgressDialog();
                }
            });
        }
    }

    @Override
    public void dismissRequestLoadingDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    public void showErrorView() {
        mErrorImg.setVisibility(View.VISIBLE);
        mNetErrorTv.setVisibility(View.VISIBLE);
        errorTryAgain.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideErrorView() {
        mErrorImg.setVisibility(View.GONE);
        mNetErrorTv.setVisibility(View.GONE);
        errorTryAgain.setVisibility(View.GONE);
    }

    private void displayProgressDialog() {
        // Anchored to mTitleBar, the same view that dismissProgressDialog passes to Loading.hide.
        Loading.make(getContext(), mTitleBar).show();
    }

    private void dismissProgressDialog() {
        Loading.hide(mTitleBar);
    }
}
