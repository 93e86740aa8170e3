/*
 * Hosts one of two red-packet presentations inside a RelativeLayout it owns and forwards presenter
 * calls to whichever one exists. showNormalView or showSimpleView builds the matching view under
 * the root and hands it the stored presenter. The setters are then passed on to that view, and
 * calls meant for a view that was never built do nothing. setPresenter must come before the show
 * call, because the presenter is only copied into a view when that view is created.
 */
package com.didi.component.redpacket.impl.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.didi.component.redpacket.AbsRedpacketPresenter;
import com.didi.component.redpacket.IRedpacketContainer;

public class RedpacketContainer implements IRedpacketContainer {

    private Activity mActivity;
    private ViewGroup mRootView;
    private AbsRedpacketPresenter mPresenter;
    private RedpacketView mNormalView;
    private SimpleRedpacketView mSimpleView;

    public RedpacketContainer(Activity activity,
                              ViewGroup container) {
        mActivity = activity;
        // The new root is returned by getView, so the caller is the one who attaches it to a
        // parent.
        mRootView = new RelativeLayout(activity);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setPresenter(AbsRedpacketPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showSimpleView() {
        // Each call builds a new view under the same root, so calling it twice adds a second
        // entrance and keeps only the latest one in the field.
        mSimpleView = new SimpleRedpacketView(mActivity, mRootView);
        if (mPresenter != null) {
            mSimpleView.setPresenter(mPresenter);
        }
    }

    @Override
    public void showNormalView() {
        mNormalView = new RedpacketView(mActivity, mRootView);
        if (mPresenter != null) {
            mNormalView.setPresenter(mPresenter);
        }
    }

    @Override
    public void setTitle(CharSequence str) {
        // Stays a no-op until showNormalView has built the full card; the same holds for the
        // setters below.
        if (mNormalView != null) {
            mNormalView.setTitle(str);
        }
    }

    @Override
    public void setContent(CharSequence str) {
        if (mNormalView != null) {
            mNormalView.setContent(str);
        }
    }

    @Override
    public void setButton(CharSequence str) {
        if (mNormalView != null) {
            mNormalView.setButton(str);
        }
    }

    @Override
    public void showImage(String icon) {
        if (mNormalView != null) {
            mNormalView.showImage(icon);
        }
    }

    @Override
    public void setBackground(String background) {
        // Color.parseColor accepts forms like "#RRGGBB" or a color name. A null or unrecognized
        // string throws, which is logged here so the root keeps its previous background. This
        // colors the whole root, while RedpacketView colors only its first child.
        try {
            int color = Color.parseColor(background);
            mRootView.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setShareText(CharSequence str) {
        if (mSimpleView != null) {
            mSimpleView.setShareText(str);
        }
    }
}
