package com.didiglobal.vamos.comp.travelgroupinfo.view;

import android.view.View;
import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didi.oasis.orderflow.model.DrvTipInfoModel;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.AbsTravelGroupInfoPresenter;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Contract for the trip info card. The only region handed out to other components is the operation
 * area.
 */
public interface ITravelGroupInfoView extends IView<AbsTravelGroupInfoPresenter> {

    /**
     * 行程页面操作区
     */
    int COMPONENT_OPERATION = 4;

    /**
     * 区域接口，基础信息卡片不对外提供其他区域，拥有的自定义信息图层完全由自己负责
     * @param type
     * @return
     */
    ViewGroup getContainer(int type);

    /**
     * 订单标题
     * @param title
     */
    void setTitle(@Nullable CharSequence title);

    /**
     * 设置时间文案
     * @param content
     */
    void setTimeView(final String content);

    /**
     * 设置起点
     * @param content
     */
    void setAddressFrom(final String content);

    /**
     * 设置终点
     * @param content
     */
    void setAddressTo(final String content);

    /**
     * 设置小费信息
     * @param content
     */
    void setTipsView(final String content);

    /**
     * 设置订单标签（小费标签位置，支持多个标签）
     * @param tags
     */
    void setExtraTags(final List<ExtraTagModel> tags);

    /**
     * 设置支付方式 icon 左住区域；
     * @param url
     */
    void setPayTypeImg(String url);

    /**
     * 设置 支付方式 右主区域；
     * @param payType
     */
    void setPayTypeView(String payType);

    /**
     * 设置费用 右主区域；
     * @param feeStr
     */
    void setFeeView(CharSequence feeStr);

    /**
     * 设置费用描述文案 右注区域；
     * @param couponInfo
     */
    void setFeeDescViewText(PsngerOrderDetailModel.CouponInfo couponInfo);

    /**
     * 设置费用描述文案 右注区域；
     * @param feeInfoText
     */
    void setFeeDescViewText(CharSequence feeInfoText);

    /**
     * 设置询价 icon 右住区域；
     * @param url
     */
    void setPriceQuestion(String url, DrvTipInfoModel infoModel);

    /**
     * 设置费用描述文案的颜色和大小
     * @param color
     * @param textSize sp
     */
    void setFeeDescViewColorAndSize(int color, int textSize);

    /**
     * 显示费用描述文案
     * @param visible true 显示， false 隐藏
     */
    void showFeeDescViewText(boolean visible);

    /**
     * 显示 / 隐藏底部操作区域
     */
    void showOperationLayout(boolean show);

    /**
     * 显示支付面板
     * @param feePrefix 费用前缀文案
     * @param fee
     * @param couponInfo 优惠信息
     * @param onClickListener 支付回调
     */
    void showPayActionView(String feePrefix,
                           String fee,
                           PsngerOrderDetailModel.CouponInfo couponInfo,
                           BasicPayInfo payInfo,
                           View.OnClickListener onClickListener);

    /**
     * 显示服务支付信息
     */
    void showPayInfoView();

    /**
     * 隐藏服务支付信息
     */
    void hidePayInfoView();

    /**
     * 显示费用明细入口
     */
    void showFeeDetailEnter();

    /**
     * Counterpart of showFeeDetailEnter; removes the entry point to the fee details.
     */
    void hideFeeDetailEnter();

    /**
     * A null info, or one without left text, hides the reward area instead of showing it. isOnline
     * only selects which tracking events are sent.
     */
    void showRewardInfoView(DrvTripDetail.ExtensionInfo extensionInfo, boolean isOnline);

    /**
     * Hides the reward area. Its content and click listener are left in place for the next
     * showRewardInfoView call.
     */
    void hideRewardInfoView();
}
