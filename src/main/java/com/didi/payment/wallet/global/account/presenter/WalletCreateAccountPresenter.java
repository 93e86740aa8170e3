/*
 * Runs the wallet account-creation screen. On create it can first hold the page behind a location
 * check, made of a remote toggle, the location service, the fine-location permission and a usable
 * city id. Once that check passes, it loads KYC apply info into the view. requestLocationOnce lets
 * the view retry by asking the location proxy for a fix and city id, then checking again three
 * seconds later. onCreate must run first, because it builds the model that the later calls use.
 */
package com.didi.payment.wallet.global.account.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.payment.base.event.WalletRefreshDataEvent;
import com.didi.payment.base.mvp.BasePresenter;
import com.didi.payment.base.proxy.LocationProxyHolder;
import com.didi.payment.base.service.IWalletService;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.utils.WalletApolloUtil;
import com.didi.payment.base.utils.WalletToast;
import com.didi.payment.wallet.global.account.view.IWalletCreateAccountView;
import com.didi.payment.wallet.global.account.view.WalletCreateAccountActivity;
import com.didi.payment.wallet.global.model.WalletPageModel;
import com.didi.payment.wallet.global.model.resp.WalletCreateAccountResp;
import com.didi.payment.wallet.global.model.resp.WalletGetApplyInfoResp;
import com.didi.payment.wallet.global.utils.WalletRouter;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class WalletCreateAccountPresenter extends BasePresenter<IWalletCreateAccountView>
        implements IWalletCreateAccountPresenter<IWalletCreateAccountView> {

    /**
     * Null until onCreate runs, so loadKYCInfo and createAccount depend on onCreate being called
     * first.
     */
    private WalletPageModel model;

    public WalletCreateAccountPresenter() {

    }

    @Override
    public void onCreate(Intent intent) {
        model = new WalletPageModel(mContext);

        if(!checkLocationIfNeeded()) {
            loadKYCInfo();
        }
    }

    /**
     * Returns true when an error page has been shown and loading must stop, and false when the
     * page may go on. When the toggle is off it never blocks.
     */
    private boolean checkLocationIfNeeded() {
        if(!WalletApolloUtil.getStatus("ibt_wallet_account_loc_intercept_toggle")) {
            return false;
        }

        //判断GPS开启 & 定位权限
        boolean gpsenable;
        boolean haspermission;
        gpsenable = isLocServiceEnable();
        haspermission = PermissionUtil.checkPermissionAllGranted(mContext, Manifest.permission.ACCESS_FINE_LOCATION);

        // Both flags go to the view so it can show which of the two things is missing.
        if(!gpsenable || !haspermission) {
            mView.showErrorPage(gpsenable, haspermission);
            return true;
        }

        //判断城市id
        Object cityIdObj = PayBaseParamUtil.getHttpBaseParams(mContext).get("city_id");
        // A missing, empty, "-1" or "0" city id counts as unresolved. For example, "0" falls
        // through to showErrorPage(true, true), which means location is fine but there is no city.
        if(cityIdObj!=null) {
            String cityid = cityIdObj.toString();
            if(!TextUtils.isEmpty(cityid) && !"-1".equals(cityid) && !"0".equals(cityid)) {
                return false;
            }
        }

        //城市id异常
        mView.showErrorPage(true, true);
        return true;
    }

    /**
     * Leans toward enabled: it returns true when there is no LocationManager or the setting cannot
     * be read. Android P and later ask LocationManager, KitKat to O read LOCATION_MODE, and older
     * versions treat a non-empty provider list as on.
     */
    public boolean isLocServiceEnable() {
        try {
            final LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null)
                return true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return locationManager.isLocationEnabled();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                return !TextUtils.isEmpty(Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void requestLocationOnce() {
        mView.showLoading();
        if(LocationProxyHolder.getProxy()!=null) {
            LocationProxyHolder.getProxy().requestLocationAndCityId();
        }

        //3秒后重新检查定位状态
        UiThreadHandler.postOnceDelayed(new Runnable() {
            @Override
            public void run() {
                mView.hideLoading();
                if(!checkLocationIfNeeded()) {
                    mView.hideErrorPage();
                    loadKYCInfo();
                }
            }
        }, 3000);
    }

    private void loadKYCInfo() {
        mView.showLoading();
        model.getApplyInfo(new RpcService.Callback<WalletGetApplyInfoResp>() {
            @Override
            public void onSuccess(WalletGetApplyInfoResp info) {
                mView.hideLoading();
                // Error 1010 is checked before data and shows the homeland-city page. Any other
                // reply without data, or a network failure, only hides the loading view.
                if(info!=null && info.errno==1010) {
                    mView.showHomelandCityErrorPage();
                } else if(info!=null && info.data!=null){
                    mView.showData(info.data);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.hideLoading();
            }
        });
    }


    @Override
    public void createAccount(String firstname, String lastname, String idNumber, String mobile) {
        mView.showLoading();
        model.createAccount(firstname, lastname, idNumber, mobile, new RpcService.Callback<WalletCreateAccountResp>() {
            @Override
            public void onSuccess(WalletCreateAccountResp resp) {
                mView.hideLoading();
                if(resp==null) return;
                // Success needs errno 0 and data. The refresh event is posted before navigating,
                // so listeners reload wallet data. If errno is 0 but data is null, nothing is
                // shown.
                if(resp.errno==0 && resp.data!=null) {
                    EventBus.getDefault().post(new WalletRefreshDataEvent());
                    gotoSuccessPage(resp.data.accountStatus);
                } else if(resp.errno==1010) {
                    mView.showHomelandCityErrorPage();
                }else if(resp.errno!=0 && !TextUtils.isEmpty(resp.errmsg)){
                    //返回错误信息
                    WalletToast.showFailedMsg(mContext, resp.errmsg);
                }
            }

            @Override
            public void onFailure(IOException e) {
                mView.hideLoading();
                // Network failures show a toast only when the exception carries a message.
                if(e!=null && !TextUtils.isEmpty(e.getMessage())) {
                    WalletToast.showFailedMsg(mContext, e.getMessage());
                }
            }
        });
    }

    /**
     * Null account info means no navigation, and the activity stays open. mContext must be a
     * WalletCreateAccountActivity, or the cast below throws ClassCastException.
     */
    private void gotoSuccessPage(IWalletService.AccountInfo resp) {
        if(resp==null) return;
        WalletRouter.gotoSignUpWaitingPage(mContext, resp);
        ((WalletCreateAccountActivity)mContext).finish();
    }

}
