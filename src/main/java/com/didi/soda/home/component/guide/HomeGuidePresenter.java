/*
 * Handles the home guide screen's three actions and logs a page-show event on creation. Back and
 * skip each log their own click event, ask the home manager to locate and refresh the home page,
 * then close the screen. Login logs its click, opens login, and closes the screen from the login
 * callback.
 */
package com.didi.soda.home.component.guide;

import android.app.Activity;

import com.didi.soda.customer.R;
import com.didi.soda.customer.base.ICustomerPresenter;
import com.didi.soda.customer.foundation.util.LoginUtil;
import com.didi.soda.home.topgun.manager.HomeOmegaHelper;
import com.didi.soda.manager.CustomerManagerLoader;
import com.didi.soda.manager.base.ICustomerHomeManager;

public class HomeGuidePresenter extends ICustomerPresenter<HomeGuideView> {

    public void onBack() {
        HomeOmegaHelper.getInstance().trackHomeGuideCloseCK();
        CustomerManagerLoader.loadManager(ICustomerHomeManager.class).locateThenRefreshHome(1);
        getScopeContext().getNavigator().finish();
    }

    public void onSkip() {
        HomeOmegaHelper.getInstance().trackHomeGuideSkipCK();
        CustomerManagerLoader.loadManager(ICustomerHomeManager.class).locateThenRefreshHome(1);
        getScopeContext().getNavigator().finish();
    }

    public void onLogin() {
        HomeOmegaHelper.getInstance().trackHomeGuideLoginCK();
        // The guide stays open while login runs and closes only from this callback.
        LoginUtil.loginActivityAndTrack(getContext(), 19, result -> {
            // 登录回调
            getScopeContext().getNavigator().finish();
        });
        ((Activity) getContext()).overridePendingTransition(R.anim.customer_splash_in, R.anim.customer_splash_out);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Logged once each time the presenter is created.
        HomeOmegaHelper.getInstance().trackHomeGuidePageSW();
    }
}
