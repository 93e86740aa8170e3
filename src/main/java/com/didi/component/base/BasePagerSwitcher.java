package com.didi.component.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.component.core.Animations;
import com.didi.component.core.IPageSwitcher;
import com.didi.component.core.IPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.IComponent;
import com.didi.sdk.app.INavigation;

/**
 * Switches the pages of a business: a forward looks the page id up in
 * {@link IPresenter#templateMapping} and hands the page to the business context's navigation,
 * which shows it over home; going back pops it. Without a navigation the current page is hidden
 * and the new one added over it on the back stack. The business's first page hears when it is left and when it is
 * shown again.
 */
public class BasePagerSwitcher implements IPageSwitcher {

    private BusinessContext mBusinessContext;

    private final Fragment mHost;

    public BasePagerSwitcher(BusinessContext businessContext, Fragment host) {
        mBusinessContext = businessContext;
        mHost = host;
    }

    @Override
    public void updateBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void forward(int pageId, Bundle bundle, Animations animations) {
        Class<? extends Fragment> clazz = IPresenter.templateMapping.get(pageId);
        INavigation navigation = mBusinessContext != null ? mBusinessContext.getNavigation() : null;
        if (clazz != null && navigation != null) {
            Intent intent = new Intent();
            // The host may already be popped (a page going back to root before it forwards).
            intent.setClassName(mBusinessContext.getContext().getPackageName(), clazz.getName());
            intent.putExtras(bundle != null ? bundle : new Bundle());
            navigation.transition(mBusinessContext, intent, animations == null ? null
                    : new INavigation.TransactionAnimation(animations.enter, animations.exit, animations.popEnter, animations.popExit));
            return;
        }
        FragmentManager fm = fragmentManager();
        if (clazz == null || fm == null) {
            return;
        }
        Fragment page;
        try {
            page = clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create page " + pageId + ": " + clazz, e);
        }
        page.setArguments(bundle != null ? bundle : new Bundle());
        if (page instanceof IComponent) {
            ((IComponent<BusinessContext>) page).setBusinessContext(mBusinessContext);
        }
        boolean leavingHome = fm.getBackStackEntryCount() == 0;
        FragmentTransaction transaction = fm.beginTransaction();
        if (animations != null) {
            transaction.setCustomAnimations(animations.enter, animations.exit, animations.popEnter, animations.popExit);
        }
        transaction.hide(mHost)
                .add(mHost.getId(), page, String.valueOf(pageId))
                .addToBackStack(String.valueOf(pageId))
                .commitAllowingStateLoss();
        if (leavingHome && mHost instanceof AbsBaseBizFragment) {
            ((AbsBaseBizFragment) mHost).onLeaveHome();
        }
    }

    @Override
    public void goBack(Bundle bundle) {
        INavigation navigation = mBusinessContext != null ? mBusinessContext.getNavigation() : null;
        if (navigation != null) {
            navigation.popBackStack();
            return;
        }
        FragmentManager fm = fragmentManager();
        if (fm == null || fm.getBackStackEntryCount() == 0) {
            return;
        }
        fm.popBackStackImmediate();
        if (fm.getBackStackEntryCount() == 0) {
            backHome(fm, bundle);
        }
    }

    @Override
    public void goBackRoot(Bundle bundle) {
        INavigation navigation = mBusinessContext != null ? mBusinessContext.getNavigation() : null;
        if (navigation != null) {
            while (navigation.popBackStack()) {
                // pops every business page down to home
            }
            return;
        }
        FragmentManager fm = fragmentManager();
        if (fm == null || fm.getBackStackEntryCount() == 0) {
            return;
        }
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        backHome(fm, bundle);
    }

    private void backHome(FragmentManager fm, Bundle bundle) {
        Fragment home = fm.findFragmentById(mHost.getId());
        if (home instanceof AbsBaseBizFragment) {
            ((AbsBaseBizFragment) home).onBackHome(bundle);
        }
    }

    private FragmentManager fragmentManager() {
        return mHost.isAdded() ? mHost.getParentFragmentManager() : null;
    }
}
