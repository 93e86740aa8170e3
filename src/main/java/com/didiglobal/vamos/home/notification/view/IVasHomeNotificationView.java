/*
 * Contract for a home notification banner: the presenter fills it with text and two color strings
 * and may attach or clear a click handler.
 */
package com.didiglobal.vamos.home.notification.view;

import android.view.View;

import com.didi.component.core.IView;
import com.didiglobal.vamos.home.notification.presenter.AbsVasHomeNotificationPresenter;

import javax.annotation.Nullable;

public interface IVasHomeNotificationView extends IView<AbsVasHomeNotificationPresenter> {

    void setData(String text, String color, String bgColor);

    void setOnClickListener(@Nullable View.OnClickListener onClickListener);

}
