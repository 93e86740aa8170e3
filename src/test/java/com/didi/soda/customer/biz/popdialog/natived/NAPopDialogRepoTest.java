/*
 * Stores a promo code in the shared PromoCodeStorage singleton, asks NAPopDialogRepo for popup
 * info, and reports an exposure with an empty popup id. It then drains the main looper so both
 * callbacks have run, and checks the order of the answers they collected.
 */
package com.didi.soda.customer.biz.popdialog.natived;

import com.didi.soda.customer.biz.popdialog.PromoCodeEntity;
import com.didi.soda.customer.biz.popdialog.PromoCodeStorage;
import com.didi.soda.customer.foundation.rpc.entity.NAPopDialogEntity;
import com.didi.soda.customer.foundation.rpc.entity.NAPopUpParamsEntity;
import com.didi.soda.customer.foundation.rpc.net.CustomerRpcCallback;
import com.didi.soda.customer.foundation.rpc.net.SFRpcException;
import com.didi.soda.customer.foundation.util.SingletonFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NAPopDialogRepoTest {

    /** The popup fetch carries the stored promo code; an exposure report must name its popup. */
    @Test
    public void promoCodeBringsPopup() {
        PromoCodeEntity code = new PromoCodeEntity();
        code.promoCode = "PIZZA10";
        // The storage is a singleton, so the fetch below reads the code set here. The last line
        // sets an empty entity so later tests do not see this code.
        SingletonFactory.get(PromoCodeStorage.class).setData(code);
        NAPopUpParamsEntity params = new NAPopUpParamsEntity();
        params.position = 1;
        NAPopDialogRepo repo = new NAPopDialogRepo();
        List<Object> answers = new ArrayList<>();
        repo.fetchPopInfo(params, new CustomerRpcCallback<NAPopDialogEntity>() {
            @Override
            public void onRpcSuccess(NAPopDialogEntity result, long cacheTime) {
                answers.add(result.title);
            }
        });
        // An empty popup id is expected to fail with code 400, so only onRpcFailure should add to
        // the list.
        repo.reportPopDialogExposure("", new CustomerRpcCallback<Object>() {
            @Override
            public void onRpcSuccess(Object result, long cacheTime) {
                answers.add("shown");
            }

            @Override
            public void onRpcFailure(SFRpcException exception) {
                answers.add(exception.getCode());
            }
        });
        // Both callbacks run only once queued main-looper work runs, so the list is checked after
        // idling.
        ShadowLooper.idleMainLooper();
        // The order matters: the fetch answer, whose title carries the stored code, comes first
        // and the exposure failure code second.
        assertEquals(List.of("Code PIZZA10 is ready", 400), answers);
        SingletonFactory.get(PromoCodeStorage.class).setData(new PromoCodeEntity());
    }
}
