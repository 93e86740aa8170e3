// Stand-in for the maker's global payment SDK: the presenter of its pay popup. It asks the unified pay stand-in for the bill
// (unpaid unless a test says otherwise) and shows it; a tap on Pay fails, as there is no payment service here.
package global.didi.pay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.IViewCallback;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.model.PayState;
import com.didi.unifiedPay.sdk.internal.PayConstant;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.internal.api.IUnifiedPayApi;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.net.Error;

import global.didi.pay.IGlobalPayView;

public abstract class GlobalAbsPaymentPresenter implements IGlobalPayView.PayViewListener {
    /** Pay status of a paid bill. */
    public static final int PAY_STATUS_PAID = 3;
    private static final String NO_PAY_SERVICE = "No payment service";

    protected final Context mContext;
    protected final FragmentManager mFragmentManager;
    protected final String mOrderId;
    protected final IViewCallback mViewCallback;
    protected IGlobalPayView mView;
    protected PayState mCurrentState = PayState.None;
    private Fragment mFragment;
    private IUnifiedPayApi mPayApi;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public GlobalAbsPaymentPresenter(Context context, FragmentManager fragmentManager, String orderId, IViewCallback viewCallback) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mOrderId = orderId;
        mViewCallback = viewCallback;
    }

    /** The popup view this presenter fills; the view reports its taps back to this presenter. */
    public void setView(IGlobalPayView view) {
        mView = view;
        view.setListener(this);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void onAdd(Bundle bundle) {
        mPayApi = UnifiedPaySystem.createUnifiedPay(mContext, PayConstant.PayBillType.Trip);
        mPayApi.init(getBid(), getOrderId(), mFragmentManager);
        requestPayInfo();
    }

    public void onRemove() {
        if (mPayApi != null) {
            mPayApi.onDestroy();
        }
    }

    private void requestPayInfo() {
        mView.showLoadingPop();
        mPayApi.getBasicPayInfo(new PayServiceCallback<BasicPayInfo>() {
            @Override
            public void onSuccess(BasicPayInfo result) {
                PayInfo info = new PayInfo();
                info.payStatus = result.payStatus;
                info.title = "Payment";
                info.totalFeeText = result.billBasic == null ? null : result.billBasic.getTotalFeeText();
                requestPayInfoResult(true, info, result.statusMsg, 0);
            }

            @Override
            public void onFail(Error error) {
                requestPayInfoResult(false, null, error.msg, error.code);
            }
        });
    }

    /** Shows the bill: a paid one as paid, any other with its pay button. */
    protected void requestPayInfoResult(boolean isSuccess, PayInfo payInfo, String msg, int errorType) {
        if (!isSuccess) {
            mView.setTitle(true, "Payment failed", msg);
            showRetryView();
            return;
        }
        if (payInfo.payStatus == PAY_STATUS_PAID) {
            onPaySuccessed(0, msg);
            return;
        }
        setState(PayState.Unpay);
        mView.setTitle(false, payInfo.title, msg);
        mView.setBill(payInfo.totalFeeText, true);
        mView.showRetry(false);
        onViewFilled();
    }

    protected void onPaySuccessed(int from, String msg) {
        setState(PayState.PaySuccess);
        mView.setTitle(false, "Paid", msg);
        mView.setBill(null, false);
    }

    protected void onPrePayFailed(int errorType, String msg) {
        mView.setTitle(true, "Payment failed", msg);
    }

    public void onPayFailed(PayError error, String msg) {
        setState(PayState.PayFail);
        mView.setTitle(true, "Payment failed", msg);
        showRetryView();
    }

    protected void showRetryView() {
        mView.showRetry(true);
    }

    /** The page to object to the fee; there is none here. */
    protected void gotoCostObjectionActivity(PayInfo payInfo, int departure) {
    }

    /** The credit sign-up page; there is none here. */
    protected void gotoDDCreditSignActivity(DDCreditParam creditParam, int departure) {
    }

    protected abstract int getBid();

    protected abstract String getOrderId();

    protected abstract void onViewFilled();

    /** No payment service answers here: the payment fails. */
    @Override
    public void onPayClick() {
        setState(PayState.Paying);
        mView.showLoadingPop();
        mMain.post(new Runnable() {
            @Override
            public void run() {
                onPayFailed(new PayError(PayError.ERROR_NO_PAY_SERVICE, NO_PAY_SERVICE), NO_PAY_SERVICE);
            }
        });
    }

    @Override
    public void onRetryClick() {
        requestPayInfo();
    }

    @Override
    public boolean onClose() {
        return true;
    }

    private void setState(PayState state) {
        mCurrentState = state;
        if (mViewCallback != null) {
            mViewCallback.onPayStateChanged(state);
        }
    }
}
