package com.didi.soda.bill.dialog.entity;

import com.didi.soda.customer.foundation.rpc.entity.IEntity;

/**
 * Texts of one dialog of the checkout: its title and message.
 */
public class DialogContentEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String title;
    public String msg;
}
