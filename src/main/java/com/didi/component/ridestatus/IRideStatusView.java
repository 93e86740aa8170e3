package com.didi.component.ridestatus;

import android.graphics.drawable.Drawable;

import com.didi.component.core.IView;

/**
 * The ride status card of a trip: title, content, tip and icon, with the placeholder title and the
 * fade-in/Lottie animations of the waiting card.
 */
public interface IRideStatusView extends IView<AbsRideStatusPresenter> {

    void setActivityIcon(String url);

    void setIcon(Drawable drawable);

    void setTitleText(String titleText);

    void setContentText(String contentText);

    void setContentVisible(boolean visible);

    void setTitleVisible(boolean visible);

    void setTipText(String text);

    void showWhyWaitIcon(boolean show);

    void setContentWarning(boolean warning);

    void setTitleWarning(boolean warning);

    void setPlaceHolderTitleVisible(boolean visible);

    void setPlaceHolderTitle(String text);

    void startLottieAnimation(String lottiePath, String animationPath, long delay);

    void startTitleFadeInAnimation(long delay);

    void startSubTitleFadeInAnimation(long delay);

    void setTimeTextVisible(boolean visible);

    void setContextTextMinLines(int lines);
}
