package com.didi.component.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.component.core.dialog.DialogInfo;
import com.didi.component.core.dialog.ToastHandler;
import com.didi.component.core.event.BaseEventPublisher;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the component framework's presenters. {@link #templateMapping} maps each page id to the
 * template fragment that shows it; businesses fill it when they register.
 * <p>
 * A presenter lives inside the {@link PresenterGroup} of its page: the group calls
 * {@link #onAdd(Bundle)} when the component is added and {@link #onRemove()} when it is removed,
 * passes on the page's lifecycle, back presses, dialog clicks and activity results, and carries
 * out page switches, dialogs and activity starts for it.
 */
public abstract class IPresenter<V extends IView> {

    public static final Map<Integer, Class<? extends Fragment>> templateMapping = new HashMap<>();

    /** Where a back press came from: the device key or the page's top-left button. */
    public enum BackType {
        BackKey,
        TopLeft
    }

    protected Context mContext;

    protected V mView;

    /** True once the presenter has been removed from its page. */
    protected boolean mRemoved;

    private ComponentParams mParams;

    /** The page's shared order id and trip session. */
    protected ComponentProxy mComponentProxy = new ComponentProxy(0);

    PresenterGroup mParent;

    public IPresenter(Context context) {
        mContext = context;
    }

    public IPresenter(ComponentParams params) {
        mParams = params;
        if (params != null) {
            mComponentProxy = new ComponentProxy(params.pageID);
        }
        if (params != null && params.bizCtx != null) {
            mContext = params.getActivity() != null ? params.getActivity() : params.bizCtx.getContext();
        }
    }

    public void setIView(V view) {
        mView = view;
    }

    public V getIView() {
        return mView;
    }

    /** The presenter's view (the page's view for a page presenter). */
    public V getView() {
        return mView;
    }

    public ComponentParams getComponentParams() {
        return mParams;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    final void add(Bundle arguments) {
        mRemoved = false;
        onAdd(arguments);
    }

    final void remove() {
        mRemoved = true;
        onRemove();
    }

    /* ====== hooks ====== */

    protected void onAdd(Bundle arguments) {
    }

    protected void onRemove() {
    }

    protected void onPageStart() {
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    protected void onPageStop() {
    }

    /** The business came back to its home page; the bundle is what the page that closed left. */
    protected void onBackHome(Bundle bundle) {
    }

    /** The business left its home page for one of its other pages. */
    protected void onLeaveHome() {
    }

    /** True when the presenter consumed the back press. */
    protected boolean onBackPressed(BackType type) {
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDialogAction(int dialogId, int which) {
    }

    /* ====== events ====== */

    /** Listens to the event key; the listener's type is whatever the publishers send under it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void subscribe(String key, BaseEventPublisher.OnEventListener listener) {
        BaseEventPublisher.getPublisher().subscribe(key, listener);
    }

    protected <T> void unsubscribe(String key, BaseEventPublisher.OnEventListener<T> listener) {
        BaseEventPublisher.getPublisher().unsubscribe(key, listener);
    }

    public void doPublish(String key) {
        BaseEventPublisher.getPublisher().publish(key);
    }

    public void doPublish(String key, Object event) {
        BaseEventPublisher.getPublisher().publish(key, event);
    }

    public void doPublishSticky(String key, Object event) {
        BaseEventPublisher.getPublisher().publishSticky(key, event);
    }

    /* ====== host ====== */

    /** The fragment of the page the presenter is on, null before it is added. */
    public Fragment getHost() {
        if (mParent != null) {
            return mParent.getHost();
        }
        return null;
    }

    protected PresenterGroup getParent() {
        return mParent;
    }

    /**
     * The request code to hand to the host fragment for this presenter's own code, so that the
     * result comes back (with its own code) to this presenter, or to the page's child group that
     * holds it, and not to its page's other presenters. Codes are kept to 0..255.
     */
    public int requestCodeForHost(int requestCode) {
        if (mParent == null) {
            return requestCode;
        }
        IPresenter holder = this;
        while (holder.mParent.getParent() != null) {
            holder = holder.mParent;
        }
        int index = holder.mParent.indexOf(holder);
        if (index <= 0) {
            return requestCode;
        }
        return (index << 8) | (requestCode & 0xff);
    }

    public void startActivity(Intent intent) {
        Fragment host = getHost();
        if (host != null && host.getActivity() != null) {
            host.startActivity(intent);
        } else if (mContext != null) {
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment host = getHost();
        if (host != null && host.getActivity() != null) {
            host.startActivityForResult(intent, requestCodeForHost(requestCode));
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    /* ====== dialogs ====== */

    protected void showDialog(DialogInfo info) {
        if (mParent != null) {
            mParent.showDialog(info);
        }
    }

    protected void dismissDialog(int dialogId) {
        if (mParent != null) {
            mParent.dismissDialog(dialogId);
        }
    }

    protected boolean isDialogShowing() {
        return mParent != null && mParent.isDialogShowing();
    }

    protected void showToast(ToastHandler.ToastInfo info) {
        if (mParent != null) {
            mParent.showToast(info);
        }
    }

    /* ====== page switches ====== */

    protected void forward(int pageId, Bundle bundle) {
        forward(pageId, bundle, null);
    }

    protected void forward(int pageId, Bundle bundle, Animations animations) {
        if (mParent != null) {
            mParent.forward(pageId, bundle, animations);
        }
    }

    protected void goBack() {
        goBack(null);
    }

    protected void goBack(Bundle bundle) {
        if (mParent != null) {
            mParent.goBack(bundle);
        }
    }

    protected void goBackRoot() {
        goBackRoot(null);
    }

    protected void goBackRoot(Bundle bundle) {
        if (mParent != null) {
            mParent.goBackRoot(bundle);
        }
    }
}
