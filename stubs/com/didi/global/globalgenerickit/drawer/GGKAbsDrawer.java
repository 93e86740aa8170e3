// Stand-in for the maker's generic UI kit (globalgenerickit): a bottom drawer shown as a dialog with the model's title, sub-title, extra view, link and buttons.
package com.didi.global.globalgenerickit.drawer;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKBaseDrawerModel;

public abstract class GGKAbsDrawer {
    protected final Dialog mDialog;
    protected final GGKBaseDrawerModel mModel;
    private final LinearLayout mRoot;
    private ProgressBar mLoading;
    protected Context mContext;
    private View mCustomView;

    /**
     * A drawer with a layout of its own ({@link #getCustomView()}), set up by
     * {@link #onShowPrepare()} before it shows; it does not show when that answers false.
     */
    protected GGKAbsDrawer(Context context) {
        mContext = context;
        mModel = null;
        mDialog = new Dialog(context);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mDialog.setContentView(mRoot);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    protected boolean onShowPrepare() {
        return true;
    }

    protected int getCustomView() {
        return 0;
    }

    public <T extends View> T findViewById(int id) {
        return mCustomView == null ? null : mCustomView.findViewById(id);
    }

    public void setBackPressedEnabled(boolean enabled) {
        mDialog.setCancelable(enabled);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    protected GGKAbsDrawer(Context context, GGKBaseDrawerModel model) {
        mContext = context;
        mModel = model;
        mDialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        mRoot = root;
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, model.title);
        addText(root, model.subTitle);
        if (model.extendedUpView != null) {
            if (model.extendedUpView.getParent() instanceof ViewGroup) {
                ((ViewGroup) model.extendedUpView.getParent()).removeView(model.extendedUpView);
            }
            root.addView(model.extendedUpView);
        }
        TextView link = addText(root, model.linkText);
        if (link != null) {
            link.setOnClickListener(model.linkListener);
        }
        for (GGKBtnTextAndCallback b : model.buttons) {
            Button button = new Button(context);
            button.setText(b.text);
            // A button without an action of its own closes the drawer.
            button.setOnClickListener(b.callback != null ? b.callback : v -> dismiss());
            root.addView(button);
        }
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(model.clickOutsideCanCancel);
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private static TextView addText(LinearLayout root, String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        TextView tv = new TextView(root.getContext());
        tv.setText(text);
        root.addView(tv);
        return tv;
    }

    public void show() {
        if (mModel == null && mCustomView == null && getCustomView() != 0) {
            mCustomView = android.view.LayoutInflater.from(mContext).inflate(getCustomView(), mRoot, false);
            mRoot.addView(mCustomView);
            if (!onShowPrepare()) {
                return;
            }
        }
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** Shows a spinner in the drawer and disables its buttons while the drawer's action runs. */
    public void showLoading() {
        if (mLoading == null) {
            mLoading = new ProgressBar(mRoot.getContext());
            mRoot.addView(mLoading);
        }
        setButtonsEnabled(false);
    }

    public void hideLoading() {
        if (mLoading != null) {
            mRoot.removeView(mLoading);
            mLoading = null;
        }
        setButtonsEnabled(true);
    }

    private void setButtonsEnabled(boolean enabled) {
        for (int i = 0; i < mRoot.getChildCount(); i++) {
            if (mRoot.getChildAt(i) instanceof Button) {
                mRoot.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /** The drawer's content; the sub-classes lay it out the same way. */
    public View getContentView() {
        return mDialog.getWindow() == null ? null : mDialog.getWindow().getDecorView();
    }
}
