/*
 * Declares the contract between the plan-A destination view and its presenter. The view reports
 * pickup and destination taps through IClickCallBack, and the presenter sets the pickup address
 * and tip text with color and size, toggles the searching, no-parking and root sections, and
 * places a fence card.
 */
package com.didi.component.homedestination.newversion.a;

import android.content.res.ColorStateList;
import android.view.View;

import com.didi.component.homedestination.newversion.AbsNewUiPresenter;
import com.didi.component.homedestination.newversion.AbsNewUiView;

public interface IHomeDestinationPlantANewView<T extends AbsNewUiPresenter>
        extends AbsNewUiView<T> {

    /**
     * Implemented by the presenter that setPresenter receives.
     */
    interface IClickCallBack {
        void clickStartingPoint();

        void clickDestination();
    }

    void setClickListener(IClickCallBack callBack);

    void setByCarAddress(String address, int color, int textSize);

    void setByCarAddress(String address, ColorStateList colorStateList, int textSize);

    void setByCarAddressVisible(int visibility);

    void setByCarText(String text, int color, int textSize);

    void setByCarTextVisible(int visibility);

    void setSearchAddressVisible(int visibility);

    void setNoParkingZoneVisible(int visibility);

    void setRootViewVisible(int visibility);

    void addFenceCard(View view);

    void setFenceCardVisible(int visible);
}
