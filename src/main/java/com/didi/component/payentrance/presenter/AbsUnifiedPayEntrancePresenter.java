package com.didi.component.payentrance.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.payentrance.model.Jumpable;
import com.didi.component.payentrance.model.JumpableItem;
import com.didi.component.payentrance.view.IPayEntranceView;
import com.didi.component.payentrance.view.Mode;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.sdk.internal.PayConstant;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.internal.api.IUnifiedPayApi;
import com.didi.unifiedPay.sdk.model.ActionType;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.net.Error;
import com.didi.unifiedPay.util.HighlightUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay entrance card driven by the unified pay SDK: when added it asks the SDK for the bill of
 * the order ({@link #getBid()}, {@link #getOrderId()}) and draws it, the pay view while the bill
 * waits to be paid and the finish view once it is paid.
 */
public abstract class AbsUnifiedPayEntrancePresenter extends BaseExpressPresenter<IPayEntranceView>
        implements IPayEntranceView.OnPayListener, IPayEntranceView.OnJumpableClickListener {

    /** Pay statuses of a paid bill: paid online (3) and paid offline, e.g. in cash (5). */
    private static final int PAY_STATUS_PAID = 3;
    private static final int PAY_STATUS_PAID_OFFLINE = 5;

    protected final String mTag;
    private final FragmentManager mFragmentManager;
    private final PayConstant.PayBillType mBillType;
    private IUnifiedPayApi mPayApi;
    protected BasicPayInfo mPayInfo;

    /**
     * @param billType the kind of bill; null for a trip's bill
     */
    public AbsUnifiedPayEntrancePresenter(String tag, ComponentParams params, FragmentManager fragmentManager,
                                          PayConstant.PayBillType billType) {
        super(params);
        mTag = tag;
        mFragmentManager = fragmentManager;
        mBillType = billType == null ? PayConstant.PayBillType.Trip : billType;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        mView.setOnPayListener(this);
        mView.setOnJumpableClickListener(this);
        mPayApi = UnifiedPaySystem.createUnifiedPay(mContext, mBillType);
        mPayApi.init(getBid(), getOrderId(), mFragmentManager);
        mView.showLoading();
        mPayApi.getBasicPayInfo(new PayServiceCallback<BasicPayInfo>() {
            @Override
            public void onSuccess(BasicPayInfo result) {
                mView.hideLoading();
                handlePayInfo(result);
            }

            @Override
            public void onFail(Error error) {
                mView.hideLoading();
                mView.showError(error == null ? null : error.msg);
            }
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mPayApi != null) {
            mPayApi.onDestroy();
        }
    }

    protected abstract int getBid();

    protected abstract String getOrderId();

    /** Draws the bill: the finish view once it is paid, the pay view otherwise. */
    protected void handlePayInfo(BasicPayInfo payInfo) {
        mPayInfo = payInfo;
        if (payInfo == null) {
            return;
        }
        if (payInfo.payStatus == PAY_STATUS_PAID || payInfo.payStatus == PAY_STATUS_PAID_OFFLINE) {
            setupFinishView(payInfo);
        } else {
            setupPayView(payInfo);
        }
    }

    /** The bill waits to be paid: pay button (or the risk notice), price, entries, deductions. */
    protected void setupPayView(BasicPayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            GLog.e(mTag, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        mView.setMode(payInfo.payStatus == 6 || payInfo.blockType == 2 ? Mode.RISKVIEW : Mode.NormalPay);
        setTotalFee(payInfo.billBasic);
        addJumpable(payInfo.billBasic);
        addDeductions(payInfo);
    }

    /** The bill is paid: price, its note and entries. */
    protected void setupFinishView(BasicPayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            GLog.e(mTag, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        mView.setMode(Mode.FinishPay);
        setTotalFee(payInfo.billBasic);
        setMessage(payInfo.billBasic);
        addJumpable(payInfo.billBasic);
    }

    /** The bill's price text when it has one, else its total (in cents) as an amount. */
    protected void setTotalFee(BasicBill bill) {
        if (!TextUtils.isEmpty(bill.totalFeeText)) {
            mView.setPrice(bill.totalFeeText);
        } else {
            mView.setPrice(bill.totalFee / 100.0);
        }
    }

    /** The bill's action entries (fee detail, cancel rule…) as the card's entries. */
    protected void addJumpable(BasicBill bill) {
        List<Jumpable> items = new ArrayList<>();
        if (bill.actionTypes != null) {
            for (ActionType action : bill.actionTypes) {
                if (action != null) {
                    items.add(new JumpableItem(action.type, action.name, action.url));
                }
            }
        }
        mView.setJumpableItems(items);
    }

    /** One row per named deduction of the bill, replacing the rows shown before. */
    protected void addDeductions(BasicPayInfo payInfo) {
        mView.removeSupplement();
        if (payInfo.deductions == null) {
            return;
        }
        for (DeductionInfo deduction : payInfo.deductions) {
            if (deduction != null && !TextUtils.isEmpty(deduction.name)) {
                mView.addSupplement(deduction, deduction.deduction);
            }
        }
    }

    /** The bill's own note, its {…} parts highlighted. */
    protected void setMessage(BasicBill bill) {
        if (!TextUtils.isEmpty(bill.billText)) {
            mView.setMessage(HighlightUtil.highlight(bill.billText));
        }
    }

    /** The pay status note when there is one, else the bill's own note. */
    protected void setMessage(BasicPayInfo payInfo) {
        if (!TextUtils.isEmpty(payInfo.statusMsg)) {
            mView.setMessage(HighlightUtil.highlight(payInfo.statusMsg));
        } else if (payInfo.billBasic != null) {
            setMessage(payInfo.billBasic);
        }
    }
}
