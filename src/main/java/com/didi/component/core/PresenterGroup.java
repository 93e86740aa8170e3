package com.didi.component.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.component.core.dialog.DialogInfo;
import com.didi.component.core.dialog.ToastHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a whole page: it holds the presenters of the page's components, passes the
 * page's lifecycle, back presses, dialog clicks and activity results on to them, and carries out
 * their page switches through the page switcher and their dialogs through the page's view.
 */
public abstract class PresenterGroup<V extends IGroupView> extends IPresenter<V> {

    private final List<IPresenter> mChildren = new ArrayList<>();

    private final IndexAllocator<IPresenter> mIndexes = new IndexAllocator<>();

    private IPageSwitcher mPageSwitcher;

    private final Bundle mArguments;

    private boolean mCreated;

    private boolean mResumed;

    /** While the page is created: its presenters still to be added, in order. */
    private List<IPresenter> mPending;

    public PresenterGroup(Context context, Bundle arguments) {
        super(context);
        mArguments = arguments;
    }

    public PresenterGroup(ComponentParams params) {
        super(params);
        mArguments = params != null ? params.extras : null;
    }

    public void setPageSwitcher(IPageSwitcher pageSwitcher) {
        mPageSwitcher = pageSwitcher;
    }

    public IPageSwitcher getPageSwitcher() {
        return mPageSwitcher;
    }

    @Override
    public Fragment getHost() {
        if (getParent() != null) {
            return getParent().getHost();
        }
        return mView instanceof Fragment ? (Fragment) mView : null;
    }

    /* ====== children ====== */

    /**
     * Adds the presenter to the page; once the page is created it is added at once (while the
     * page is being created, after the presenters already there), and while the page is resumed
     * it also gets the page's start and resume.
     */
    public void addChild(IPresenter child) {
        if (child == null || mChildren.contains(child)) {
            return;
        }
        mChildren.add(child);
        child.mParent = this;
        mIndexes.allocateIndex(child, 1, 256);
        if (mPending != null) {
            mPending.add(child);
        } else if (mCreated) {
            child.add(mArguments);
            if (mResumed) {
                child.onPageStart();
                child.onPageResume();
            }
        }
    }

    public void removeChild(IPresenter child) {
        if (child == null || !mChildren.remove(child)) {
            return;
        }
        mIndexes.removeIndex(child);
        if (mCreated && (mPending == null || !mPending.remove(child))) {
            child.remove();
        }
        child.mParent = null;
    }

    public List<IPresenter> getChildren() {
        return new ArrayList<>(mChildren);
    }

    int indexOf(IPresenter child) {
        if (child == this) {
            return getParent() != null ? getParent().indexOf(this) : 0;
        }
        return mIndexes.allocateIndex(child, 1, 256);
    }

    /* ====== page lifecycle ====== */

    public void dispatchPageCreate() {
        mCreated = true;
        // Presenters inflated while the page's own are added (a panel's cards, a form's rows) are
        // added after them, as the page's components are all there before any card is shown.
        mPending = getChildren();
        add(mArguments);
        while (!mPending.isEmpty()) {
            mPending.remove(0).add(mArguments);
        }
        mPending = null;
    }

    public void dispatchPageStart() {
        onPageStart();
        for (IPresenter child : getChildren()) {
            child.onPageStart();
        }
    }

    public void dispatchPageResume() {
        onPageResume();
        mResumed = true;
        for (IPresenter child : getChildren()) {
            child.onPageResume();
        }
    }

    public void dispatchPagePause() {
        mResumed = false;
        for (IPresenter child : getChildren()) {
            child.onPagePause();
        }
        onPagePause();
    }

    public void dispatchPageStop() {
        for (IPresenter child : getChildren()) {
            child.onPageStop();
        }
        onPageStop();
    }

    public void dispatchPageDestroy() {
        for (IPresenter child : getChildren()) {
            // Children keep their parent: a page going back to root may still forward from it.
            child.remove();
        }
        mChildren.clear();
        if (mCreated) {
            remove();
        }
        mCreated = false;
    }

    public void dispatchLeaveHome() {
        for (IPresenter child : getChildren()) {
            child.onLeaveHome();
        }
        onLeaveHome();
    }

    public void dispatchBackHome(Bundle bundle) {
        onBackHome(bundle);
        for (IPresenter child : getChildren()) {
            child.onBackHome(bundle);
        }
    }

    /**
     * Offers the back press to the children, the last added first, then to the group itself.
     * True when one of them consumed it.
     */
    public boolean dispatchBackPressed(BackType type) {
        List<IPresenter> children = getChildren();
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).onBackPressed(type)) {
                return true;
            }
        }
        return onBackPressed(type);
    }

    public void dispatchDialogAction(int dialogId, int which) {
        onDialogAction(dialogId, which);
        for (IPresenter child : getChildren()) {
            child.onDialogAction(dialogId, which);
        }
    }

    /**
     * A result for a code made by {@link #requestCodeForHost} goes to that presenter with its own
     * code; any other result goes to the group and every child.
     */
    public void onDispatchActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) & 0xff;
        if (index > 0) {
            IPresenter child = mIndexes.findByIndex(index);
            if (child != null && mChildren.contains(child)) {
                if (child instanceof PresenterGroup) {
                    ((PresenterGroup) child).onDispatchActivityResult(requestCode & 0xff, resultCode, data);
                } else {
                    child.onActivityResult(requestCode & 0xff, resultCode, data);
                }
                return;
            }
        }
        onActivityResult(requestCode, resultCode, data);
        for (IPresenter child : getChildren()) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }

    /* ====== carried out for the children ====== */

    @Override
    protected void showDialog(DialogInfo info) {
        if (getParent() != null) {
            super.showDialog(info);
        } else if (mView != null) {
            mView.showDialog(info);
        }
    }

    @Override
    protected void dismissDialog(int dialogId) {
        if (getParent() != null) {
            super.dismissDialog(dialogId);
        } else if (mView != null) {
            mView.dismissDialog(dialogId);
        }
    }

    @Override
    protected boolean isDialogShowing() {
        if (getParent() != null) {
            return super.isDialogShowing();
        }
        return mView != null && mView.isDialogShowing();
    }

    @Override
    protected void showToast(ToastHandler.ToastInfo info) {
        if (getParent() != null) {
            super.showToast(info);
        } else if (mView != null) {
            mView.showToast(info);
        }
    }

    @Override
    protected void forward(int pageId, Bundle bundle, Animations animations) {
        if (getParent() != null) {
            super.forward(pageId, bundle, animations);
        } else if (mPageSwitcher != null) {
            mPageSwitcher.forward(pageId, bundle, animations);
        }
    }

    @Override
    protected void goBack(Bundle bundle) {
        if (getParent() != null) {
            super.goBack(bundle);
        } else if (mPageSwitcher != null) {
            mPageSwitcher.goBack(bundle);
        }
    }

    @Override
    protected void goBackRoot(Bundle bundle) {
        if (getParent() != null) {
            super.goBackRoot(bundle);
        } else if (mPageSwitcher != null) {
            mPageSwitcher.goBackRoot(bundle);
        }
    }
}
