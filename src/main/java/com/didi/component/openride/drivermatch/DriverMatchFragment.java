/*
 * Shows the matched driver's name, plate, car title and avatar from the driver info FormStore
 * holds, and lets the passenger accept or reject the match. Accepting goes through
 * DriverMatchPresenter, which publishes an event and then calls back finishWithResultOk.
 * Rejecting, whether by the title-bar back button or the wrong-driver button, calls
 * finishWithResultCancel directly. Either path sets the hosting activity's result and finishes it,
 * so the caller learns the outcome from the result code.
 */
package com.didi.component.openride.drivermatch;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.AbsNormalFragment;
import com.didi.component.common.util.UIUtils;
import com.didi.component.common.widget.CircleImageView;
import com.didi.component.core.PresenterGroup;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didi.travel.psnger.model.response.PinCodeInfoResult;
import com.quavaro.R;

public class DriverMatchFragment extends AbsNormalFragment implements IDriverMatchView {
    private View mRootView;
    private CommonTitleBar mTitleBar;
    private DriverMatchPresenter mTopPresenter;

    private TextView mDriverName;
    private TextView mDriverCarNum;
    private TextView mDriverCarType;
    private CircleImageView mDriverHead;

    private TextView mInputDestinationBtn;
    private TextView mWrongDriverBtn;
    /**
     * Driver info read from FormStore when the view is built; null if none was stored.
     */
    private PinCodeInfoResult mInfoResult;

    @Override
    protected PresenterGroup onCreateTopPresenter() {
        // Kept in a field because the destination button's listener calls it; the fragment
        // arguments are passed through unchanged.
        mTopPresenter = new DriverMatchPresenter(getContext(), getArguments());
        return mTopPresenter;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflated without attaching; initView looks up every child view from this root, so it
        // must run after this line.
        mRootView = inflater.inflate(R.layout.global_driver_match_fragment, container, false);
        initView();
        GlobalOmegaUtils.trackEvent("Pas_99GO_drivermatch_sw");
        return mRootView;
    }

    @Override
    protected int currentPageId() {
        return 0;
    }

    private void initView() {
        mTitleBar = (CommonTitleBar) mRootView.findViewById(R.id.g_driver_match_title_bar);
        mTitleBar.setTitleBarLineVisible(View.GONE);
        mTitleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                finishWithResultCancel();
            }
        });
        mDriverName = (TextView) mRootView.findViewById(R.id.g_driver_name);
        mDriverCarNum = (TextView) mRootView.findViewById(R.id.g_driver_car_num);
        mDriverCarType = (TextView) mRootView.findViewById(R.id.g_driver_car_type);
        mInputDestinationBtn = (TextView) mRootView.findViewById(R.id.g_input_destination_btn);
        mWrongDriverBtn = (TextView) mRootView.findViewById(R.id.g_wrong_driver_btn);
        mDriverHead = (CircleImageView) mRootView.findViewById(R.id.g_driver_head_img);
        mInputDestinationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                GlobalOmegaUtils.trackEvent("Pas_99GO_drivermatch_yes_ck");
                // The presenter publishes its event first and then finishes the page with
                // RESULT_OK.
                mTopPresenter.insertDestination();
            }
        });
        // Rejecting the driver ends the screen the same way the back button does, with
        // RESULT_CANCELED.
        mWrongDriverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                GlobalOmegaUtils.trackEvent("Pas_99GO_drivermatch_wrong_ck");
                finishWithResultCancel();
            }
        });
        initUIContent();
    }

    @Override
    public void finishWithResultCancel() {
        // getActivity() is used without a null check, so these must only run while the fragment is
        // attached.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void finishWithResultOk() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void initUIContent() {
        // In the deep-link flow, OpenRideLoadingPresenter stores this result before it starts
        // DriverMatchActivity.
        mInfoResult = FormStore.getInstance().getDriverInfo();
        // With no stored info the views keep their layout defaults, and the title is not set
        // either because it is written last.
        if (mInfoResult == null) {
            return;
        }
        mDriverName.setText(mInfoResult.driverName);
        mDriverCarNum.setText(mInfoResult.licenseNum);
        mDriverCarType.setText(mInfoResult.carTitle);
        mDriverHead.setBorderColor(0xffe9e9e9);
        // A 0.5 dp border converted to whole pixels; at density 2.0 that is 1 px.
        mDriverHead.setBorderWidth(UIUtils.dip2pxInt(getContext(), 0.5f));
        // The placeholder drawable shows until the avatar URL loads, and centerCrop fills the
        // circular view.
        Glide.with(getContext())
                .load(mInfoResult.avatar)
                .placeholder(R.drawable.global_open_ride_driver_icon)
                .centerCrop()
                .into(mDriverHead);
        // Html.fromHtml renders any markup in the string resource as styled text.
        mTitleBar.getMiddleTv().setText(Html.fromHtml(getString(R.string.global_driver_match_confirm_title)));
    }

    @Override
    protected void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Drops the root view and presenter references once the view is torn down.
        mRootView = null;
        mTopPresenter = null;
    }
}
