/*
 * Backs the 99Pay sign-up form with LiveData that the page observes. Construction first checks the
 * location gate, then starts loading the user's known data, so both happen without any call from
 * the page. The zip lookup fills addressInfo. The three submit methods each use a SubmitCallback,
 * which turns the loading flag on and off around the request and posts whether the server accepted
 * it to bFinishCreateAccount. Refused requests show the server's message as a toast, and network
 * failures raise the base class's network-error flag.
 */
package com.didi.payment.pix.signup.vm;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.didi.payment.base.utils.WalletToast;
import com.didi.payment.commonsdk.net.WBaseResp;
import com.didi.payment.commonsdk.net.WNetCallback;
import com.didi.payment.commonsdk.ui.WBaseViewModel;
import com.didi.payment.pix.net.PixNetModel;
import com.didi.payment.pix.net.response.AddressZipCodeResp;
import com.didi.payment.pix.net.response.PixGetApplyInfoResp;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Model of the 99Pay sign-up form: the known user data, the location gate, the zip lookup and
 * the submit calls.
 */
public class SignUp99PayVM extends WBaseViewModel {
    /** Null while location is usable; otherwise what is missing. */
    public final MutableLiveData<PermissionData> permissionData = new MutableLiveData<>();
    /**
     * Set only by an errno 0 answer that has data; a refused or empty answer keeps the previous
     * value.
     */
    public final MutableLiveData<PixGetApplyInfoResp.CPFInfo> cpfinfo = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bShowHomelandCityErrorPage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bFinishCreateAccount = new MutableLiveData<>();
    /**
     * Filled by requestAddress on success; a failed lookup keeps the previous address.
     */
    public final MutableLiveData<AddressZipCodeResp.DataBean> addressInfo = new MutableLiveData<>();

    private final PixNetModel netModel;

    public SignUp99PayVM(@NonNull Application application) {
        super(application);
        netModel = new PixNetModel(application);
        // The location check runs synchronously, so permissionData already has its value before
        // the apply-info request starts.
        requestLocationOnce();
        loadData();
    }

    /** Fills the form with what the server already knows. */
    @Override
    public void loadData() {
        netModel.getApplyInfo(new LoadingCallback<PixGetApplyInfoResp>() {
            @Override
            public void onSuccess(PixGetApplyInfoResp response) {
                if (response.errno == 0 && response.data != null) {
                    cpfinfo.setValue(response.data);
                }
            }
        });
    }

    /** Checks once that location is on and allowed; the form needs it. */
    public void requestLocationOnce() {
        Application app = getApplication();
        boolean enabled = SignUp99PayVMKt.isLocServiceEnable(app);
        // Only fine location counts; a grant of coarse location alone leaves granted false.
        boolean granted = ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // The third argument is always false, because the object is only built when one check
        // failed. With location on but permission denied this posts PermissionData(true, false,
        // false); with both present it posts null.
        permissionData.setValue(enabled && granted ? null : new PermissionData(enabled, granted, enabled && granted));
    }

    /** The birth date as shown in the form. */
    public String getShowTime(Date date) {
        // Formats as day/month/year with a new formatter on each call; 5 March 1990 gives
        // 05/03/1990.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);
    }

    public void requestAddress(String zipCode) {
        netModel.requestAddress(zipCode, new LoadingCallback<AddressZipCodeResp>() {
            @Override
            public void onSuccess(AddressZipCodeResp response) {
                if (response.errno == 0 && response.data != null) {
                    addressInfo.setValue(response.data);
                }
            }
        });
    }

    public void createAccount(String name, String birthday, String cpf, String email) {
        // Each submit gets its own SubmitCallback, so every outcome lands in bFinishCreateAccount.
        netModel.createAccount(name, birthday, cpf, email, new SubmitCallback());
    }

    public void submitKycAddressInfo(String motherName, String zipCode, String street, String number,
                                     String complement, String district, String state, String city) {
        netModel.submitAddressInfo(motherName, zipCode, street, number, complement, district, state, city,
                new SubmitCallback());
    }

    public void submitFullKycInfo(String name, String birthday, String cpf, String email, String motherName,
                                  String zipCode, String street, String number, String complement,
                                  String district, String state, String city) {
        netModel.submitFullKycInfo(name, birthday, cpf, email, motherName, zipCode, street, number, complement,
                district, state, city, new SubmitCallback());
    }

    /** A refused request (errno not 0) shows the server's message, as the wallet form does. */
    private abstract class LoadingCallback<T extends WBaseResp> extends WNetCallback<T> {
        @Override
        public void onStart() {
            // Turned on here and off again in onComplete, so the page's spinner covers the whole
            // request.
            isLoading().setValue(true);
        }

        @Override
        public void onFail(T response) {
            // A null or empty message shows no toast.
            if (response.errmsg != null && !response.errmsg.isEmpty()) {
                WalletToast.showFailedMsg(getApplication(), response.errmsg);
            }
        }

        @Override
        public void onComplete() {
            isLoading().setValue(false);
        }

        @Override
        public void onFailure(IOException exception) {
            // Sets only the network flag; the loading flag is cleared in onComplete.
            isNetError().setValue(true);
        }
    }

    /** A submit moves the flow on only when the server took it (errno 0). */
    private class SubmitCallback extends LoadingCallback<WBaseResp> {
        @Override
        public void onSuccess(WBaseResp response) {
            // Posts errno == 0: true moves the flow on, and any other errno posts false.
            bFinishCreateAccount.setValue(response.errno == 0);
        }
    }
}
