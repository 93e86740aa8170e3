/*
 * Contract between the home toolbar presenter and its view: the presenter sets the active role,
 * supplies click listeners for tabs, avatars and the award, and drives the avatar, hot icon, tips
 * bubble and welcome web page through these calls.
 */
package com.didiglobal.vamos.home.toolbar.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.didi.component.core.IView;
import com.didiglobal.vamos.home.toolbar.presenter.VasHomeToolbarPresenter;

public interface IVasHomeToolbarView extends IView<VasHomeToolbarPresenter> {

    void setRole(int role);

    void setPassengerButtonClickedListener(View.OnClickListener listener);

    void setDriverButtonClickedListener(View.OnClickListener listener);

    void setAvatarListener(View.OnClickListener listener);

    void setAwardListener(View.OnClickListener listener, String imageUrl);

    void resetAwardLocation(int offsetY);

    void showPersonCenterTipsView();

    void dismissPersonCenterTipsView();

    ImageView getAvatar();

    void setAvatar(Drawable drawable);
    void setAvatarVisible(int visible);
    void showWelcomePage(String url);

    void hideWelcomePage();

    /**
     * The shown implementation treats type as a channel and hides the icon when it is 0 or the url
     * is empty.
     */
    void setHotIcon(int type, String url);
}
