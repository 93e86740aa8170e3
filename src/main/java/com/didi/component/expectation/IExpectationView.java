package com.didi.component.expectation;

import android.animation.Animator;
import android.graphics.drawable.Drawable;

import com.didi.component.business.xpanelnew.IXpCompRefresh;
import com.didi.component.core.IView;
import com.didi.component.expectation.impl.WebpResEnum;
import com.didi.component.expectation.model.ProgressState;
import com.didi.component.expectation.model.UsePrivilege;
import com.didi.global.globaluikit.richinfo.LEGORichInfo;
import com.didi.travel.psnger.model.response.GlobalRichInfo;

import java.util.List;

/**
 * View contract of the wait-expectation card: titles, time, the circular progress with its
 * animated icon, tips, the wait-compensation progress (gift box, thumb, coupon) and the equity
 * panel; the card collapses and expands inside the xpanel.
 */
public interface IExpectationView extends IView<AbsExpectationPresenter> {

    void setTitleText(String text);

    void setSubTitleText(String text);

    void hideSubTitleText();

    void setRichSubtitle(GlobalRichInfo richInfo);

    void hideRichSubtitle();

    void setTimes(String time, String wantTime);

    void hideTime();

    void setCaptionText(String caption);

    void hideCaptionText();

    void setTips(LEGORichInfo richInfo, String iconUrl, String iconClick);

    void hideTips();

    void setTipsBackground(Drawable drawable);

    void setProgressBar(float progress);

    void finishProgressBar(int direction, int time);

    void setMainIcon(WebpResEnum webpResEnum);

    /** Scene 2 swaps the circular progress for the wait-compensation view. */
    void setSceneVisibility(int scene);

    void setObtainedCouponViewVisibility(int progress, int total);

    void setWaitProgressBar(float progress, ProgressState state, int total);

    void addProgressNode(List<ProgressState> points);

    void showThumb(String url, int status, float g, float t, int offsetHeightPx, boolean rev,
                   int immediatelyFlag, int progress, int total);

    void setTranslationX(float value);

    void shakeGiftBox(float px, long i, int n, int delay, Animator.AnimatorListener animatorListener);

    void openBoxAndShowCoupon(int progress);

    void cancelAnim();

    void resetViewStatus();

    boolean isAnimation();

    /** Collapses (curShow true) or expands the card, telling the panel of its height. */
    void updateViewByIndriver(boolean curShow, boolean resize, long animDuration,
                              IXpCompRefresh.IXpCompRefreshCb callback);

    void showEquityUI(UsePrivilege usePrivilege);

    void setEquityText(String text);
}
