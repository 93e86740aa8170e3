/*
 * Passenger-side rating presenter. It follows the same two fetch paths as the driver variant, but
 * the tags in the rated response go straight to the model. The guide text comes from the server
 * and is applied only when non-empty. Submitted tag ids are pipe-joined without brackets, and the
 * thanks bonus is never loaded.
 */
package com.didiglobal.vamos.comp.evaluate.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateRequest;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.model.PaxHasEvaluateData;
import com.didiglobal.vamos.comp.evaluate.model.PaxUnEvaluateData;

import java.util.List;

public class PaxEvaluatePresenter extends CommonEvaluatePresenter<OasBaseObject> {

    public PaxEvaluatePresenter(ComponentParams paramsBundle) {
        super(paramsBundle);
    }


    @Override
    void excuteGetCommentTagRequest(Context context, int role, String orderId) {
        // The request uses mRole, while processTags gets the role parameter; onLoadData passes
        // mRole, so they match. On success, loading is hidden, tags are processed as unrated and
        // the raw list is shown.
        EvaluateRequest.getCommentFlag(mContext, mRole, mEvaluateModel.getOid(), new OasResponseListener<PaxUnEvaluateData>() {
            @Override
            public void onSuccess(PaxUnEvaluateData data) {
                super.onSuccess(data);
                mView.hideLoading();
                mEvaluateModel.processTags(role, data.tags, false);
                showEvaluate(data.tags);
            }

            @Override
            public void onError(PaxUnEvaluateData data) {
                super.onError(data);
                // Error and fail both show the loading failure with the retry flag set.
                mView.showLoadingFail(true);
            }

            @Override
            public void onFail(PaxUnEvaluateData data) {
                super.onFail(data);
                mView.showLoadingFail(true);
            }
        });
    }


    @Override
    void excuteGetCommentRequest(Context context, final int role, String orderId) {
        // Content and refine guide are each set only when non-empty, so a blank server value
        // leaves the view unchanged.
        EvaluateRequest.getCommentData(context, role, orderId, new OasResponseListener<PaxHasEvaluateData>() {
            @Override
            public void onSuccess(PaxHasEvaluateData data) {
                super.onSuccess(data);
                if (data != null) {
                    if (!CollectionUtil.isEmpty(data.tags)) {
                        // true marks the tags as an existing evaluation; showEvaluate then reads
                        // them from the model.
                        mEvaluateModel.processTags(role, data.tags, true);
                        showEvaluate();
                    }
                    if (!TextUtils.isEmpty(data.content)) {
                        mView.setCommentContent(data.content);
                    }
                    if (!TextUtils.isEmpty(data.refine_guide)) {
                        mView.setRefineGuide(data.refine_guide);
                    }
                }
            }

            @Override
            public void onError(PaxHasEvaluateData data) {
                super.onError(data);
                mView.showLoadingFail(true);
            }

            @Override
            public void onFail(PaxHasEvaluateData data) {
                super.onFail(data);
                mView.showLoadingFail(true);
            }
        });
    }

    @Override
    String createSubmitIds(List tagList) {
        if (tagList == null || tagList.size() == 0) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        int count = tagList.size();
        for (int i = 0; i < count; i++) {
            EvaluateTag tag = (EvaluateTag) tagList.get(i);
            b.append(tag.getId());
            if (i < count - 1) {
                b.append("|");
            }
        }
        return b.toString();
    }


    @Override
    public boolean loadThanksBonus(boolean isPopup, boolean isAutoPop, int popupType) {
        return false;
    }
}
