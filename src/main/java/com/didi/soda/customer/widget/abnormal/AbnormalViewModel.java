package com.didi.soda.customer.widget.abnormal;

import android.view.View;

/**
 * What an abnormal state shows: an icon, a message and an optional button.
 */
public class AbnormalViewModel {
    public int mIconRes;
    public String mMessage;
    public String mButtonText;
    public View.OnClickListener mButtonListener;
}
