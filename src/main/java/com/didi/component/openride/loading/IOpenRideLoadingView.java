/*
 * Operations the loading presenter drives on its view: finishing with success, showing or hiding
 * the loading indicator, and showing or clearing the error state after a request.
 */
package com.didi.component.openride.loading;

import com.didi.component.core.IGroupView;
import com.didi.travel.psnger.model.response.PayMethodInfoResult;

public interface IOpenRideLoadingView extends IGroupView {
    void finishWithResultOk();

    void checkPayMethodError(PayMethodInfoResult responseErrorInfo);

    void showRequestLoadingDialog();

    void dismissRequestLoadingDialog();

    void showErrorView();

    void hideErrorView();
}
