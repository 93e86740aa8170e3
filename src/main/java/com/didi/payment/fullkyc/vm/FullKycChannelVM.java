/*
 * View model that loads the account's Pix sign-up info for the full-KYC intro page. loadData sends
 * one request, and its callback sets the loading and network-error flags inherited from the base
 * view model. When a successful answer carries data, that data is published in channelData.
 */
package com.didi.payment.fullkyc.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.didi.payment.commonsdk.net.WNetCallback;
import com.didi.payment.commonsdk.ui.WBaseViewModel;
import com.didi.payment.pix.net.PixNetModel;
import com.didi.payment.pix.signup.response.PixSignUpInfoResp;

import java.io.IOException;

/**
 * Model of the full-KYC intro page: the account's sign-up state and steps.
 */
public class FullKycChannelVM extends WBaseViewModel {
    /**
     * Left unchanged when a successful answer has no data, so observers keep the value they had.
     */
    public final MutableLiveData<PixSignUpInfoResp.Data> channelData = new MutableLiveData<>();
    private final PixNetModel netModel;

    public FullKycChannelVM(@NonNull Application application) {
        super(application);
        netModel = new PixNetModel(application);
    }

    @Override
    public void loadData() {
        netModel.getPixSignUpInfo(new WNetCallback<PixSignUpInfoResp>() {
            @Override
            public void onStart() {
                isLoading().setValue(true);
                // Clears an earlier error when a retry starts.
                isNetError().setValue(false);
            }

            @Override
            public void onComplete() {
                isLoading().setValue(false);
            }

            @Override
            public void onSuccess(PixSignUpInfoResp response) {
                if (response.getData() != null) {
                    channelData.setValue(response.getData());
                }
            }

            @Override
            public void onFailure(IOException exception) {
                // Only this failure path raises the network-error flag; turning loading off is
                // left to onComplete.
                isNetError().setValue(true);
            }
        });
    }
}
