package com.didi.component.service;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.service.jpn.JpnConfirmServicePresenter;

/**
 * The ride pages' order service, without a view. On home (1001) it sends the form's order (after
 * its checks); on the confirm page (1030) it sends it after the confirm (Japan's component set
 * also checks its fixed price again); on the booking result page (1025) it follows the booked
 * order until a driver takes it; on the waiting (1005) and trip (1010) pages it follows the order
 * on to the next page, and on the end page (1015) it reads the ended order once more; on the
 * suggestion page (2002) it takes the chosen end on to the confirm page.
 */
@ComponentRegister(product = "ride", type = "service")
public class ServiceComponent extends BaseComponent<IServiceView, AbsServicePresenter> {

    @Override
    protected IServiceView onCreateView(ComponentParams params, ViewGroup container) {
        return null;
    }

    @Override
    protected AbsServicePresenter onCreatePresenter(ComponentParams params) {
        if (params.pageID == 1001) {
            return new HomeServicePresenter(params);
        }
        if (params.pageID == 1030) {
            if ("japan_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10) {
                return new JpnConfirmServicePresenter(params);
            }
            return new ConfirmServicePresenter(params);
        }
        if (params.pageID == 1025) {
            return new BookingResultServicePresenter(params);
        }
        if (params.pageID == 1005) {
            return new WaitRspServicePresenter(params);
        }
        if (params.pageID == 1010) {
            return new OnServiceServicePresenter(params);
        }
        if (params.pageID == 1015) {
            return new EndServiceServicePresenter(params);
        }
        if (params.pageID == 2002) {
            return new SugPageServicePresenter(params);
        }
        return null;
    }
}
