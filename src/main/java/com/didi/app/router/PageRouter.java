package com.didi.app.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.component.core.Animations;
import com.didi.component.core.IPresenter;
import com.didi.sdk.app.INavigation;

import com.didi.sdk.app.BusinessContext;

/**
 * Routes page requests to the business that is current on the home screen.
 */
public class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    private BusinessContext businessContext;

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public void setBusinessContext(BusinessContext businessContext) {
        this.businessContext = businessContext;
    }

    public BusinessContext getBusinessContext() {
        return businessContext;
    }

    /**
     * Opens the page registered under the id in {@link IPresenter#templateMapping}; false when
     * no page is registered under it or no business is current.
     */
    public boolean forward(int pageId, Bundle bundle, Animations animations) {
        Class<? extends Fragment> page = IPresenter.templateMapping.get(pageId);
        if (page == null) {
            return false;
        }
        return forward(page, bundle, animations);
    }

    /** Opens the page fragment over home in the current business; false when none is current. */
    public boolean forward(Class<? extends Fragment> page, Bundle bundle, Animations animations) {
        BusinessContext context = businessContext;
        if (page == null || context == null || context.getNavigation() == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getContext() != null ? context.getContext().getPackageName() : "", page.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        INavigation.TransactionAnimation animation = animations == null ? null
                : new INavigation.TransactionAnimation(animations.enter, animations.exit, animations.popEnter, animations.popExit);
        context.getNavigation().transition(context, intent, animation);
        return true;
    }

    /**
     * Leaves the current business for a ride order: the home screen is brought back with the
     * order and business ids, where its intent filters take the order up.
     */
    public void forwardRide(Context context, String orderId, int businessId, int source) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("order_id", orderId);
        intent.putExtra("business_id", businessId);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }
}
