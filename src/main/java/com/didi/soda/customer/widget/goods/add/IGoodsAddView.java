/*
 * Contract for add buttons that take a model of type T and report their add style.
 */
package com.didi.soda.customer.widget.goods.add;

import java.io.Serializable;

public interface IGoodsAddView<T extends IGoodsAddViewModel> {
    void updateViewModel(T model);

    AddType getAddType();

    enum AddType implements Serializable {
        NORMAL,
        BUY_GIFT;
    }
}
