package com.didi.component.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.component.core.Animations;
import com.didi.component.core.IPageSwitcher;
import com.didi.component.core.IPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.IComponent;

/**
 * Switches the pages of a business inside the home screen's container: a forward looks the page
 * id up in {@link IPresenter#templateMapping}, hides the current page and adds the new one on the
 * back stack; going back pops it. The business's first page hears when it is left and when it is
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
