package com.didi.soda.customer.foundation.rpc.entity;

/**
 * A native popup the server asks a page to show: what it says, where its button leads, and the
 * parameter that reports it shown.
 */
public class NAPopDialogEntity implements IEntity {
    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String buttonText;
    public String url;
    /** Sent back by reportPopDialogExposure once the popup shows. */
    public String extParam;
}
