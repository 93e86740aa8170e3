/*
 * Abstract fragment base that owns a top PresenterGroup for the lifetime of its view. It forwards
 * lifecycle calls, activity results, dialog clicks and back-key presses to that presenter, after
 * each subclass hook has had its chance. onCreateView builds the handlers and the presenter, then
 * the subclass view. It registers a one-shot layout listener that starts any enter animation and
 * calls onFirstLayoutDone. onDestroyView marks the fragment destroyed, which turns dialog, toast
 * and key handling into no-ops, and then drops every view-scoped reference. A business ID is taken
 * from the arguments first, and from the business context otherwise.
 */
package com.didi.component.base;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import com.didi.component.common.dialog.CommonDialogHandler;
import com.didi.component.common.dialog.DialogHandler;
import com.didi.component.core.IGroupView;
import com.didi.component.core.IPageSwitcher;
import com.didi.component.core.IPresenter;
import com.didi.component.core.PresenterGroup;
import com.didi.component.core.dialog.DialogInfo;
import com.didi.component.core.dialog.ToastHandler;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.app.IComponent;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.omega.sdk.leak.LeakFacade;

/**
 * <p>
 * Any Component which is wrapped into a fragment and extend this fragment could get all the following features available.
 * </p>
 *
 * <li>A Group of presenters related with current fragment, and forward the component's lifecycle-callback to these presenters.</li>
 */
@Deprecated
/* package */
abstract class BaseFragment<P extends PresenterGroup> extends Fragment implements KeyEvent.Callback, IGroupView<P>, IComponent<BusinessContext> {

    private BusinessContext mBussinessContext;

    protected P mTopPresenter;

    private ToastHandler mToastHandler;

    private DialogHandler mDialogHandler;

    private IPageSwitcher mPageSwitcher;

    /**
     * Business ID resolved by populateCurrentSID or setBusinessContext; values of 0 or less count
     * as unresolved.
     */
    private int mCurrentBID;

    private View mRootView;

    /**
     * Tracks the view's lifetime, not the fragment's: it is cleared in onCreateView and set in
     * onDestroyView.
     */
    private boolean mDestroyed = false;

    /**
     * Runs once per created view, because it unregisters itself on the first layout pass. The null
     * check covers a callback that arrives after onDestroyView has cleared mRootView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mRootView == null) {
                return;
            }
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            Animator enterAnimation = offerEnterAnimation();
            if (enterAnimation != null) {
                enterAnimation.start();
            }
            onFirstLayoutDone();
        }
    };

    @Override
    public void setBusinessContext(BusinessContext context) {
        mBussinessContext = context;
        // Recomputes the ID and pushes the new context into an existing switcher. A switcher
        // created later gets the context through createPageSwitcher.
        mCurrentBID = getBidFromBusinessContext(context);
        if (mPageSwitcher != null) {
            mPageSwitcher.updateBusinessContext(context);
        }
    }

    @Override
    public BusinessContext getBusinessContext() {
        return mBussinessContext;
    }

    protected final IPageSwitcher getPageSwitcher() {
        if (mPageSwitcher != null) {
            return mPageSwitcher;
        }
        // Created on first use; onDestroyView clears it, so each new view gets a fresh switcher.
        mPageSwitcher = createPageSwitcher();
        return mPageSwitcher;
    }

    protected IPageSwitcher createPageSwitcher() {
        return new BasePagerSwitcher(getBusinessContext(), this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A subclass returning true consumes the result, and the presenter never sees it.
        if (onActivityResultHappen(requestCode, resultCode, data)) {
            return;
        }
        if (mTopPresenter == null) {
            return;
        }

        mTopPresenter.onDispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle saveInstance) {
        mDestroyed = false;
        // Resolves the business ID before the presenter is created, so onBIDPopulated runs first.
        populateCurrentSID();

        mToastHandler = new ToastHandler(getContext());
        mDialogHandler = new CommonDialogHandler(getBusinessContext(), this);

        // onCreateTopPresenter must return non-null, because it is used on the next lines. The
        // page switcher and view are attached before onCreateViewImpl, so subclass view code can
        // use them.
        setPresenter(onCreateTopPresenter());
        mTopPresenter.setPageSwitcher(getPageSwitcher());
        mTopPresenter.setIView(this);

        // Subclasses must override onCreateViewImpl to return a non-null view; the default null
        // would fail at the listener registration below.
        mRootView = onCreateViewImpl(inflater, group, saveInstance);

        // add listener to see if the inserted views were laid out
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);

        // Page creation is dispatched only after the view exists.
        mTopPresenter.dispatchPageCreate();
        return mRootView;
    }

    @Override
    public void setPresenter(P presenter) {
        mTopPresenter = presenter;
    }

    /**
     * Walks up from v's parent, turning off child clipping on each ViewGroup, and stops after
     * handling end. It also stops at the first non-ViewGroup parent if end is not an ancestor. For
     * example, v in A in B with end B clears clipping on A, then on B. Nothing happens if end is
     * not a ViewGroup or v is null.
     */
    protected final void parentNoClipChildren(View end, View v) {
        if (v == null || !(end instanceof ViewGroup)) {
            return;
        }
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            vg.setClipChildren(false);
            if (end == parent) {
                return;
            }

            parentNoClipChildren(end, vg);
        }
    }

    private void populateCurrentSID() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments take precedence over the business context. If both give 0 or less,
            // onBIDPopulated is not called and mCurrentBID keeps the context's value.
            mCurrentBID = getBidFromBundle(arguments);
            if (mCurrentBID > 0) {
                onBIDPopulated(mCurrentBID);
                return;
            }
        }

        mCurrentBID = getBidFromBusinessContext(getBusinessContext());
        if (mCurrentBID > 0) {
            onBIDPopulated(mCurrentBID);
            return;
        }
    }

    protected int currentBID() {
        return mCurrentBID;
    }


    @Override
    public final void onStart() {
        super.onStart();
        // Each lifecycle method is final: the presenter is notified first, then the subclass *Impl
        // hook. mTopPresenter is expected to be set between onCreateView and onDestroyView.
        mTopPresenter.dispatchPageStart();
        onStartImpl();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mTopPresenter.dispatchPageResume();
        onResumeImpl();
        OmegaSDK.fireFragmentResumed(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        mTopPresenter.dispatchPagePause();
        onPauseImpl();
        OmegaSDK.fireFragmentPaused(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        mTopPresenter.dispatchPageStop();
        onStopImpl();
    }

    @Override
    public final void onDestroyView() {
        // Set before teardown, so showDialog, showToast, onDialogClicked and onKeyUp ignore calls
        // from here on.
        mDestroyed = true;
        super.onDestroyView();
        // The open dialog is dismissed while mDialogHandler still exists, and before the presenter
        // is destroyed.
        dismissCurrentDialog();
        mTopPresenter.dispatchPageDestroy();
        onDestroyViewImpl();
        // Dropping these references lets the next onCreateView rebuild them from scratch.
        mPageSwitcher = null;
        mTopPresenter = null;
        mToastHandler = null;
        mDialogHandler = null;
        mRootView = null;
    }

    protected boolean isDestroyed() {
        return mDestroyed;
    }

    private void dismissCurrentDialog() {
        if (mDialogHandler == null) {
            return;
        }

        mDialogHandler.dismissCurrent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the fully destroyed fragment to LeakFacade.watch.
        LeakFacade.watch(this);
    }

    @Override
    public final void showDialog(DialogInfo info) {
        if (!isDestroyed() && mDialogHandler != null) {
            mDialogHandler.show(info);
        }
    }

    @Override
    public boolean isDialogShowing() {
        return mDialogHandler != null && mDialogHandler.isDialogShowing();
    }

    @Override
    public final void dismissDialog(int dialogId) {
        if (!isDestroyed() && mDialogHandler != null) {
            mDialogHandler.dismiss(dialogId);
        }
    }

    @Override
    public final void onDialogClicked(int dialogId, int which) {
        if (isDestroyed()) {
            return;
        }
        // The subclass hook gets first chance; returning true stops the presenter from receiving
        // the click.
        if (onDialogAction(dialogId, which)) {
            return;
        }
        if (mTopPresenter != null) {
            mTopPresenter.dispatchDialogAction(dialogId, which);
        }
    }

    @Override
    public final void showToast(ToastHandler.ToastInfo info) {
        if (!isDestroyed() && mToastHandler != null) {
            mToastHandler.showToast(info);
        }
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setBackVisible(boolean vis) {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only an exit transition triggers the offered Animator. The enter animation starts from
        // the first-layout listener instead, and super still supplies the fragment's own
        // Animation.
        onCreateAnimationHappen(enter);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private void onCreateAnimationHappen(boolean enter) {
        Animator exitAnimation = null;
        if (!enter) {
            exitAnimation = offerExitAnimation();
        }
        if (exitAnimation != null) {
            exitAnimation.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isDestroyed()) {
            return false;
        }

        // For the back key, an open dialog consumes it first; otherwise the presenter decides.
        // Other keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mDialogHandler != null && mDialogHandler.onBackPressed()) {
                return true;
            }

            return mTopPresenter.dispatchBackPressed(IPresenter.BackType.BackKey);
        }

        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }

    public boolean onActivityResultHappen(int requestCode, int resultCode, Intent data) {
        return false;
    }

    protected boolean onDialogAction(int dialogId, int which) {
        return false;
    }

    /* ====== Life-cycle of Fragment ======= */

    protected void onStartImpl() {

    }

    protected void onResumeImpl() {

    }

    protected void onPauseImpl() {

    }

    protected void onStopImpl() {

    }

    protected void onDestroyViewImpl() {

    }

    protected View onCreateViewImpl(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle saveInstance) {
        return null;
    }

    /**
     * Subclasses extract the business ID from each source; values of 0 or less mean none was
     * found.
     */
    abstract protected int getBidFromBusinessContext(BusinessContext bundle);

    abstract protected int getBidFromBundle(Bundle bundle);

    abstract protected void onBIDPopulated(int bid);

    abstract protected P onCreateTopPresenter();

    protected Animator offerEnterAnimation() {
        return null;
    }

    protected Animator offerExitAnimation() {
        return null;
    }

    /**
     * Invoked when the top-level view had been layout.
     * So that any operation directly with the views should start from here or
     * latter-on moments.
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    protected void onFirstLayoutDone(){

    }
}
