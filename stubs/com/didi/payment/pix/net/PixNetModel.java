// Stand-in for the 99Pay account server behind the Pix pages (a payment host): no account is opened here; zip codes are looked up in a short list kept here.
package com.didi.payment.pix.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.commonsdk.net.WBaseResp;
import com.didi.payment.commonsdk.net.WNetCallback;
import com.didi.payment.pix.net.response.AddressZipCodeResp;
import com.didi.payment.pix.key.create.response.PixKeyCreateResp;
import com.didi.payment.pix.net.response.PixGetApplyInfoResp;
import com.didi.payment.pix.signup.response.PixKeyMigrateInResp;
import com.didi.payment.pix.signup.response.PixSignUpInfoResp;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.ArrayList;

/**
 * Answers on the main thread, as the real model does. The account is never opened: the sign-up
 * state is "not opened" (status 1) with its three steps to do and no result page, sign-up and
 * KYC submissions and Pix key creation or migration are refused with {@link #ERRNO_NOT_AVAILABLE}.
 * A zip code lookup is no payment: it answers from {@link #ZIP_CODES}, and "not found" for others.
 */
public class PixNetModel {
    public static final int ERRNO_NOT_AVAILABLE = 60001;
    public static final String MSG_NOT_AVAILABLE = "99Pay sign-up is not available";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Terms of the 99Pay account, a placeholder page. */
    static final String TERMS_URL = "https://example.com/99pay/terms.pdf";
    /** Zip code (digits) → street, district, city, state. */
    private static final String[][] ZIP_CODES = {
            {"01310100", "Avenida Paulista", "Bela Vista", "São Paulo", "SP"},
            {"04538133", "Avenida Brigadeiro Faria Lima", "Itaim Bibi", "São Paulo", "SP"},
            {"22021001", "Avenida Atlântica", "Copacabana", "Rio de Janeiro", "RJ"},
    };

    public PixNetModel(Context context) {
    }

    public void getPixSignUpInfo(RpcService.Callback<PixSignUpInfoResp> callback) {
        PixSignUpInfoResp resp = new PixSignUpInfoResp();
        PixSignUpInfoResp.Data data = new PixSignUpInfoResp.Data();
        data.setKycStatus(1);
        PixSignUpInfoResp.GuideData guide = new PixSignUpInfoResp.GuideData();
        guide.setNoviceTitle("Open your {99Pay} account");
        guide.setDesc("Three steps to start paying with {Pix}");
        data.setGuideData(guide);
        ArrayList<PixSignUpInfoResp.StepInfo> steps = new ArrayList<>();
        String[] titles = {"Personal data", "Identity document", "Pix key"};
        for (int i = 0; i < titles.length; i++) {
            PixSignUpInfoResp.StepInfo step = new PixSignUpInfoResp.StepInfo();
            step.setStepType(i + 1);
            step.setStepTitle(titles[i]);
            steps.add(step);
        }
        data.setStepList(steps);
        resp.setData(data);
        answer(callback, resp);
    }

    public void getApplyInfo(RpcService.Callback<PixGetApplyInfoResp> callback) {
        PixGetApplyInfoResp resp = new PixGetApplyInfoResp();
        resp.data = new PixGetApplyInfoResp.CPFInfo();
        resp.data.termsUrl = TERMS_URL;
        answer(callback, resp);
    }

    public void requestAddress(String zipCode, RpcService.Callback<AddressZipCodeResp> callback) {
        AddressZipCodeResp resp = new AddressZipCodeResp();
        String digits = zipCode == null ? "" : zipCode.replaceAll("\\D", "");
        for (String[] known : ZIP_CODES) {
            if (known[0].equals(digits)) {
                resp.data = new AddressZipCodeResp.DataBean();
                resp.data.zipCode = digits;
                resp.data.streetName = known[1];
                resp.data.neighborhood = known[2];
                resp.data.city = known[3];
                resp.data.state = known[4];
                answer(callback, resp);
                return;
            }
        }
        resp.errno = ERRNO_NOT_AVAILABLE;
        resp.errmsg = "Zip code " + zipCode + " not found";
        answer(callback, resp);
    }

    public void createAccount(String name, String birthday, String cpf, String email,
                              RpcService.Callback<WBaseResp> callback) {
        answer(callback, refused());
    }

    public void submitAddressInfo(String motherName, String zipCode, String street, String number,
                                  String complement, String district, String state, String city,
                                  RpcService.Callback<WBaseResp> callback) {
        answer(callback, refused());
    }

    public void submitFullKycInfo(String name, String birthday, String cpf, String email, String motherName,
                                  String zipCode, String street, String number, String complement,
                                  String district, String state, String city, RpcService.Callback<WBaseResp> callback) {
        answer(callback, refused());
    }

    public void createPixKey(int keyType, String keyVal, RpcService.Callback<PixKeyCreateResp> callback) {
        answer(callback, refused(new PixKeyCreateResp()));
    }

    public void reqPixKeyMigrateIn(int keyType, String keyVal, RpcService.Callback<PixKeyMigrateInResp> callback) {
        answer(callback, refused(new PixKeyMigrateInResp()));
    }

    public void queryPixKeyStatus(int keyType, String keyVal, int pollType, RpcService.Callback<WBaseResp> callback) {
        answer(callback, refused());
    }

    private static <T extends WBaseResp> T refused(T resp) {
        resp.errno = ERRNO_NOT_AVAILABLE;
        resp.errmsg = MSG_NOT_AVAILABLE;
        return resp;
    }

    private static WBaseResp refused() {
        WBaseResp resp = new WBaseResp();
        resp.errno = ERRNO_NOT_AVAILABLE;
        resp.errmsg = MSG_NOT_AVAILABLE;
        return resp;
    }

    /** A wallet callback also hears the start, the failed answer (errno not 0) and the end. */
    private static <T extends WBaseResp> void answer(RpcService.Callback<T> callback, T resp) {
        WNetCallback<T> wallet = callback instanceof WNetCallback ? (WNetCallback<T>) callback : null;
        if (wallet != null) {
            wallet.onStart();
        }
        MAIN.post(() -> {
            if (resp.errno != 0 && wallet != null) {
                wallet.onFail(resp);
            }
            callback.onSuccess(resp);
            if (wallet != null) {
                wallet.onComplete();
            }
        });
    }
}
