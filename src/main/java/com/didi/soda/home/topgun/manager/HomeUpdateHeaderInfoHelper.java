package com.didi.soda.home.topgun.manager;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.customer.foundation.util.LoginUtil;
import com.quavaro.R;

/**
 * Fills the home header's user icon and delivery address.
 */
public final class HomeUpdateHeaderInfoHelper {
    /** The page argument that names the delivery address. */
    public static final String KEY_ADDRESS_NAME = "address_name";

    private HomeUpdateHeaderInfoHelper() {
    }

    /** A tap on the user icon asks a signed-out user to sign in. */
    public static void updateHeaderInfo(ImageView personIcon, ScopeContext scopeContext) {
        personIcon.setOnClickListener(v -> {
            if (!LoginUtil.isLogin()) {
                LoginUtil.loginActivityAndTrack(v.getContext(), 1);
            }
        });
    }

    /** The page's delivery address, or "locating" until the page has one. */
    public static void updateAddressInfo(TextView addressView, ScopeContext scopeContext) {
        String address = scopeContext == null ? null : scopeContext.getBundle().getString(KEY_ADDRESS_NAME);
        addressView.setText(TextUtils.isEmpty(address) ? addressView.getContext().getString(R.string.customer_home_address_locating) : address);
    }
}
