/*
 * Declares the view side of the home destination card: click callbacks, the guessed-destination
 * item listener, and show/hide pairs for the location, CPF, order-ban and popup views.
 */
package com.didi.component.homedestination.oldversion;

import com.didi.component.business.model.LocationGuide;
import com.didi.component.homedestination.abs.AbsHomeDestinationView;
import com.didi.travel.psnger.model.response.OrderBanCardInfo;

public interface IHomeDestinationView<T extends HomeDestinationPresenter> extends  AbsHomeDestinationView<T> {
    /**
     * Receives user actions from the view: a location guide tap carries its LocationGuide, and the
     * other three callbacks carry no data.
     */
    interface IClickCallBack {
        void clickLocationGuide(LocationGuide guide);
        void clickCPFGuide();
        void click();
        void longClick();
    }


    void setClickListener(IClickCallBack clickListener);

    void setGuessItemClickListener(HomeDestinationRecAdapter.OnItemClickListener onItemClickListener);

    void showLocationGuide(LocationGuide guide);
    void hideLocationGuide();

    void showCPFGuide();
    void hideCPFGuide();
    void showOrderBanViewInCardStyle(OrderBanCardInfo orderBanCardInfo);
    void hideOrderBanCardView();


    void showPopup(String content);
    boolean isPopupShown();
    void dismissPopup();

}
