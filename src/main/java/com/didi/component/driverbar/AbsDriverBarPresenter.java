package com.didi.component.driverbar;

import android.text.TextUtils;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IViewContainer;
import com.didi.travel.psnger.core.model.response.DTSDKCarModel;
import com.didi.travel.psnger.core.model.response.DTSDKDriverModel;

/**
 * Base of the trip's driver bar presenters: fills the bar from the order's driver and car, and
 * points the passenger at the message button (or, without its guide, the phone button).
 */
public abstract class AbsDriverBarPresenter extends BaseExpressPresenter<IDriverBarView> implements IViewContainer {

    protected IComponentCreator mComponentCreator;

    public AbsDriverBarPresenter(ComponentParams params) {
        super(params);
    }

    /** Sets up the bar's buttons: the guide of the message button, else of the phone button. */
    protected void buildInnerComponent() {
        String imGuide = getIMGuideText();
        if (!TextUtils.isEmpty(imGuide)) {
            mView.showIMGuide(imGuide);
            return;
        }
        String phoneGuide = getPhoneGuideText();
        if (!TextUtils.isEmpty(phoneGuide)) {
            mView.showPhoneGuide(phoneGuide);
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mView.hideGuide();
    }

    /** Fills the bar from the order's driver and car (the car may be null). */
    protected abstract void buildDriverCarInfo(DTSDKDriverModel driverInfo, DTSDKCarModel carInfo);

    @Override
    public void setComponentCreator(IComponentCreator creator) {
        mComponentCreator = creator;
    }

    /** The passenger switches to the nearer pick-up point the bar offered. */
    public void nearPickUpSwitch() {
    }

    /** The driver's photo was tapped; the driver's page is at the url (none when empty). */
    public void onDriverHeaderClick(String driverPageUrl) {
    }

    /** The guide over the message button; none when empty. */
    protected String getIMGuideText() {
        return "";
    }

    /** The guide over the phone button; none when empty. */
    protected String getPhoneGuideText() {
        return "";
    }
}
