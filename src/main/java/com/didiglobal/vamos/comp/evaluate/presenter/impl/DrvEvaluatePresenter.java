/*
 * Driver-side rating presenter. Submitted tag ids are sent as a bracketed comma list. For an
 * unrated order it fetches tag data and shows the raw list; for a rated order the server returns
 * tag texts, which are wrapped into tag objects with id -1 before the model processes them. The
 * guide text for a rated order is picked locally from the returned score, and the thanks bonus is
 * never loaded.
 */
package com.didiglobal.vamos.comp.evaluate.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.evaluate.model.DrvEvaluateTagListData;
import com.didiglobal.vamos.comp.evaluate.model.DrvHasEvaluateData;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateRequest;
import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class DrvEvaluatePresenter extends CommonEvaluatePresenter<OasBaseObject> {

    public DrvEvaluatePresenter(ComponentParams paramsBundle) {
        super(paramsBundle);
    }

    @Override
    String createSubmitIds(List tagList) {
        if (tagList == null || tagList.size() == 0) {
            return "";
        }
        StringBuffer b = new StringBuffer("[");
        int count = tagList.size();
        for (int i = 0; i < count; i++) {
            EvaluateTag tag = (EvaluateTag) tagList.get(i);
            b.append(tag.getId());
            if (i < count - 1) {
                b.append(",");
            }
        }
        b.append("]");
        return b.toString();
    }

    @Override
    void excuteGetCommentTagRequest(Context context, int role, String orderId) {
        // Uses the fields mContext, mRole and the model's oid instead of the parameters;
        // onLoadData passes those same values. On success, tags are processed as not yet evaluated
        // (false) and the raw list goes to the view.
        EvaluateRequest.getCommentFlag(mContext, mRole, mEvaluateModel.getOid(), new OasResponseListener<DrvEvaluateTagListData>() {
            @Override
            public void onSuccess(DrvEvaluateTagListData data) {
                super.onSuccess(data);
                mView.hideLoading();
                mEvaluateModel.processTags(mRole, data.tags, false);
                showEvaluate(data.tags);
            }

            @Override
            public void onError(DrvEvaluateTagListData data) {
                super.onError(data);
                // Both error and fail show the loading failure with the retry flag set.
                mView.showLoadingFail(true);
            }

            @Override
            public void onFail(DrvEvaluateTagListData data) {
                super.onFail(data);
                mView.showLoadingFail(true);
            }
        });
    }

    @Override
    void excuteGetCommentRequest(Context context, final int role, String orderId) {
        // Unlike the tag request, this one uses the passed context, role and order id.
        EvaluateRequest.getCommentData(context, role, orderId, new OasResponseListener<DrvHasEvaluateData>() {
            @Override
            public void onSuccess(DrvHasEvaluateData data) {
                super.onSuccess(data);
                if (data != null) {
                    if (!CollectionUtil.isEmpty(data.tags)) {
                        List<DrvEvaluateTagListData.DrvEvaluateTag> tags = new ArrayList<>();
                        // The response holds tag text only, so each text gets the placeholder id
                        // -1.
                        for (String str : data.tags) {
                            tags.add(new DrvEvaluateTagListData.DrvEvaluateTag(-1L, str));
                        }
                        // true marks these tags as an existing evaluation before showEvaluate
                        // reads them back from the model.
                        mEvaluateModel.processTags(role, tags, true);
                        showEvaluate();
                    }
                    if (!TextUtils.isEmpty(data.content)) {
                        mView.setCommentContent(data.content);
                    }
                    // Set whenever data is present, even if the score is outside 1 to 5, in which
                    // case the guide is empty.
                    mView.setRefineGuide(handleServerLevelDescMissing(data.score));

                }
            }

            @Override
            public void onError(DrvHasEvaluateData data) {
                super.onError(data);
                mView.showLoadingFail(true);
            }

            @Override
            public void onFail(DrvHasEvaluateData data) {
                super.onFail(data);
                mView.showLoadingFail(true);
            }
        });
    }

    /**
     * Maps scores 1 to 5 to their string resources, e.g. 4 gives the reviewBC_Issues text; any
     * other value returns "".
     */
    private String handleServerLevelDescMissing(int level) {
        String refineGuide = "";
        switch (level) {
            case 5:
                refineGuide = mContext.getString(R.string.Global_Rider_0312_99Vamos_reviewBC_perfect_mjzN);
                break;
            case 4:
                refineGuide = mContext.getString(R.string.Global_Rider_0312_99Vamos_reviewBC_Issues_FGfH);
                break;
            case 3:
                refineGuide = mContext.getString(R.string.Global_Rider_0312_99Vamos_reviewBC_happy_experienced_PTXq);
                break;
            case 2:
                refineGuide = mContext.getString(R.string.Global_Rider_0312_99Vamos_reviewBC_Experience_glya);
                break;
            case 1:
                refineGuide = mContext.getString(R.string.Global_Rider_0312_99Vamos_reviewBC_bad_IQWP);
                break;
            default:
                break;
        }
        return refineGuide;
    }

    @Override
    public boolean loadThanksBonus(boolean isPopup, boolean isAutoPop, int popupType) {
        return false;
    }
}
