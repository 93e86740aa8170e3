/*
 * Event that carries an address plus optional banner and card texts for the confirm-address view.
 * The full constructor sets every value, and the short constructor builds the plain address-only
 * case.
 */
package com.didiglobal.oasis.business.event;

import com.didi.sdk.address.address.entity.Address;

public class ConfirmAddressDataEvent {
    public final boolean isDaiJiao;//是否是代叫模式
    public final String bannerTitle;//未完成订单banner标题版块
    public final String bannerSubTitle;//未完成订单banner描述
    public final boolean enable;//将终点与马上出发的图标变灰
    public final String cardTitle;//代叫模式的主标题
    public final String cardSubTitle;//代叫模式的副标题


    /**
     * Only non-final field, so a receiver can replace the address after the event is built.
     */
    public Address address;

    public ConfirmAddressDataEvent(boolean isDaiJiao, String bannerTitle, String bannerSubTitle, boolean enable, String cardTitle, String cardSubTitle,Address address) {
        this.isDaiJiao = isDaiJiao;
        this.bannerTitle = bannerTitle;
        this.bannerSubTitle = bannerSubTitle;
        this.enable = enable;
        this.cardTitle = cardTitle;
        this.cardSubTitle = cardSubTitle;
        this.address=address;
    }

    /**
     * Address-only form: isDaiJiao is false, enable is true and all four texts are null, so
     * receivers must handle null titles.
     */
    public ConfirmAddressDataEvent(Address address) {
        this.isDaiJiao=false;
        this.bannerTitle=null;
        this.bannerSubTitle=null;
        this.enable=true;
        this.cardTitle=null;
        this.cardSubTitle=null;
        this.address=address;
    }
}
