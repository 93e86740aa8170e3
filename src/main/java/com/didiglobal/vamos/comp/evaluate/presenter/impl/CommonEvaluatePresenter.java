/*
 * Drives a rating card for one order. On add, the view is primed with the stored level, a default
 * driver icon, and the driver's icon and name, and then loading starts. onLoadData takes one of
 * two paths: it fetches selectable tags for an unrated order, or the saved result for a rated one,
 * with subclasses doing the actual requests. onSubmit logs a tracking event, shows loading and
 * sends the comment with subclass-formatted tag ids. On success it marks the cached order as
 * evaluated and publishes events; on error or failure it shows a failure state and a toast.
 */
package com.didiglobal.vamos.comp.evaluate.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.sdk.util.GlobalOmegaUtils;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasCollectionUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.common.utils.VasEvaluateUtils;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateMode;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateRequest;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.model.PaxUnEvaluateData;
import com.didiglobal.vamos.comp.evaluate.presenter.AbsCommonEvaluatePresenter;
import com.didiglobal.vamos.constract.model.EvaluateModel;
import com.didiglobal.vamos.constract.model.IEvaluate;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply how tag ids are joined for submission and both fetch requests; mEvaluateModel,
 * mView and mContext are inherited.
 */
public abstract class CommonEvaluatePresenter<T extends OasBaseObject> extends AbsCommonEvaluatePresenter {

    /**
     * Dialog id that onRemove dismisses if a dialog is still showing.
     */
    private static final int DIALOG_ID_TIP = 100;

    protected ComponentParams mComponentParams;
    private String mTips;

    /**
     * Role from the params, passed to every request and order lookup; in tracking, 1 is reported
     * as "driver" and any other value as "rider".
     */
    int mRole;

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Setup and loading run only when a view is attached; otherwise nothing is shown or
        // fetched.
        if (mView != null) {
            this.mView.setLevel(mEvaluateModel.getLevel());
            this.mView.setDefaultDriverIcon(getDefaultDriverIconRes());
            this.mView.setDriverIconAndName(mEvaluateModel.getDriverIconUrl(),mEvaluateModel.getDriverName());
            // Runs after the view already shows level and driver, so loaded tags or results are
            // added to a primed card.
            this.load();
        }
    }

    /**
     * Tag selection changes are ignored here; selected tags only matter when passed to onSubmit.
     */
    @Override
    public void onEvaluateTagSelectChange(PaxUnEvaluateData.EvaluateTagImpl tag, boolean isSelect) {

    }


    /**
     * Subclasses may override to use another placeholder drawable.
     */
    protected int getDefaultDriverIconRes() {
        return R.drawable.global_evaluate_default_driver_icon;
    }

    public CommonEvaluatePresenter(final ComponentParams paramsBundle) {
        super(paramsBundle);
        mComponentParams = paramsBundle;

        mRole = mComponentParams.role;
    }

    @Override
    public void onSubmit(List<EvaluateTag> list, String comment, String submitTip) {
        mTips = submitTip;
        String oid = mEvaluateModel.getOid();
        String smids = createSubmitIds(list);
        addSubmitEvent(list, comment, submitTip);
        mView.showLoading();
        EvaluateRequest.doComment(mContext, mRole, oid, mEvaluateModel.getLevel(), smids, comment, new OasResponseListener<OasBaseObject>() {
            @Override
            public void onSuccess(OasBaseObject oasBaseObject) {
                super.onSuccess(oasBaseObject);
                // The cached order is updated first; then three events are published, the last one
                // naming the component to hide.
                refreshCarOrder();
                doPublish("show_next_evaluate");
                doPublish("vas_event_evaluate_submit_success");
                doPublish("vas_event_hide_popup_component", "vas_evaluate");
            }

            @Override
            public void onError(OasBaseObject oasBaseObject) {
                super.onError(oasBaseObject);
                // Error and fail are handled the same way: the view shows the failure and a long
                // toast asks to retry.
                mView.showSubmitFail();
                ToastHelper.showLongCompleted(mContext, mContext.getString(R.string.submit_fail_retry));
            }

            @Override
            public void onFail(OasBaseObject oasBaseObject) {
                super.onFail(oasBaseObject);
                mView.showSubmitFail();
                ToastHelper.showLongCompleted(mContext, mContext.getString(R.string.submit_fail_retry));
            }

            @Override
            public void onFinish(OasBaseObject oasBaseObject) {
                // Hides the loading that onSubmit showed before sending.
                super.onFinish(oasBaseObject);
                mView.hideLoading();
            }
        });
    }

    /**
     * Tracking payload: rate is 1 only for level 5, else 0. Tag texts are joined with ";", so
     * texts "A" and "B" give "A;B", and a null or empty list gives "".
     */
    private void addSubmitEvent(List<EvaluateTag> list, String comment, String submitTip) {
        Map<String, Object> v = new HashMap<>();
        int level = mEvaluateModel.getLevel();
        v.put("rate", level == 5 ? 1 : 0);//// 是否满分（是为1，否为0）
        String tag = "";
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                tag += (list.get(i)).getText();
                if (i < list.size() - 1) {
                    tag += ";";
                }
            }
        }
        v.put("tag", tag);
        v.put("comment", comment);
        v.put("tip", submitTip);
        v.put("product_id", VasBusinessUtils.getCurrentProductId());
        v.put("user_type", (mComponentParams.role == 1 ? "driver" : "rider"));

        GlobalOmegaUtils.trackEvent("pas_starratecard_submit_ck", v);
    }

    /**
     * Writes the new state back into the order only if the order holds an evaluation entity;
     * evaluateMark becomes 1 and the score becomes the submitted level, otherwise nothing changes.
     */
    private void refreshCarOrder() {
        IEvaluate entity = VasEvaluateUtils.getEvaluateInOrder(mRole);
        if (entity != null) {
            EvaluateModel model = entity.getEvaluateModel();
            // 更新订单中的评价情况
            model.evaluateMark = 1;
            model.evaluateScore = mEvaluateModel.getLevel();

            VasEvaluateUtils.saveEvaluate2Order(mRole, model);
        }
    }

    /**
     * Used for the unrated path with the raw fetched tag list.
     */
    protected void showEvaluate(List list) {
        mView.setCarEvaluateTags(list);
    }

    /**
     * Used for the rated path, after processTags has filled the model's tag list.
     */
    protected void showEvaluate() {
        mView.setTags(mEvaluateModel.getEvaluateTagList());
    }

    @Override
    public void onLoadData() {
        // In Edit mode with tags already in the model, nothing is fetched and neither the event
        // nor tracking fires. Otherwise loading is shown before the subclass request, whose
        // callbacks end the loading state.
        if (mEvaluateModel.getMode() == EvaluateMode.Edit) {//未评价
            if (!OasCollectionUtil.isEmpty(mEvaluateModel.getEvaluateTagList())) {
                //不拉接口
            } else {
                mView.showLoading();
                excuteGetCommentTagRequest(mContext, mRole, mEvaluateModel.getOid());
                doPublish("evaluate_shown");

                trackUnEvaluateShow();
            }
        } else {//已评价
            mView.showLoading();
            excuteGetCommentRequest(mContext, mRole, mEvaluateModel.getOid());
            // Here tracking precedes the publish, the reverse of the unrated branch.
            trackEvaluateResultShow();
            doPublish("evaluate_shown");
        }


    }





    @Override
    protected void onRemove() {
        super.onRemove();
        if (isDialogShowing()) {
            dismissDialog(DIALOG_ID_TIP);
        }
    }

    private void trackUnEvaluateShow() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        params.put("user_type", (mRole == 1 ? "driver" : "rider"));
        VasOmegaUtil.trackEvent("pas_starratecard_detail_sw", params);
    }

    private void trackEvaluateResultShow() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        params.put("user_type", (mRole == 1 ? "driver" : "rider"));
        VasOmegaUtil.trackEvent("pas_starratecard_finish_sw", params);
    }

    /**
     * Formats the selected tags into the id string sent with the comment.
     */
    abstract String createSubmitIds(List<EvaluateTag> tagList);

    /**
     * Fetches the saved evaluation of an already rated order.
     */
    abstract void excuteGetCommentRequest(Context context, int role, String orderId);

    /**
     * Fetches the tags offered for an unrated order.
     */
    abstract void excuteGetCommentTagRequest(Context context, int role, String orderId);
}
