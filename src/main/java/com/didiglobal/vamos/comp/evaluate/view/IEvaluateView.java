package com.didiglobal.vamos.comp.evaluate.view;

import com.didi.component.core.IView;
import com.didiglobal.oasis.common.loading.OnRetryListener;
import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;
import com.didiglobal.vamos.comp.evaluate.model.PaxUnEvaluateData;
import com.didiglobal.vamos.comp.evaluate.presenter.AbsEvaluatePresenter;

import java.util.List;

/**
 * The rating popup: stars, the tags of the chosen star level, a comment and submit; or, once
 * rated, the rating given. It shows loading, a failed load (with retry) and a failed submit.
 */
public interface IEvaluateView extends IView<AbsEvaluatePresenter> {

    void setEvaluateListener(EvaluateListener listener);

    void setOnCancelListener(OnCancelListener listener);

    void setOnCloseListener(OnCloseListener listener);

    void setOnRetryListener(OnRetryListener listener);

    /** The star level, 1 to 5; 0 or less shows no star. */
    void setLevel(int level);

    void setDefaultDriverIcon(int resId);

    void setDriverIconAndName(String iconUrl, String name);

    /** The tag groups per star level to choose from (passenger or driver groups). */
    void setCarEvaluateTags(List list);

    /** The tags of a finished rating. */
    void setTags(List<EvaluateTag> tags);

    void setCommentContent(String content);

    void setRefineGuide(String guide);

    void showLoading();

    void hideLoading();

    void showLoadingFail(boolean retry);

    void showSubmitFail();

    interface EvaluateListener {
        /** The star level was changed to level (1 to 5). */
        void onLevelChange(int level);

        void onSubmit(List<EvaluateTag> list, String comment, String submitTip);

        void onEvaluateTagSelectChange(PaxUnEvaluateData.EvaluateTagImpl tag, boolean isSelect);

        void onLoadData();

        boolean loadThanksBonus(boolean isPopup, boolean isAutoPop, int popupType);
    }

    interface OnCancelListener {
        void onCancel();
    }

    interface OnCloseListener {
        void onClose();
    }
}
