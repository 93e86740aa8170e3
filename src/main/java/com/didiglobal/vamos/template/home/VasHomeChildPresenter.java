/*
 * Presenter for the home child page. It reads the role from the arguments, and each lifecycle
 * callback calls the parent implementation first, then writes an info log line tagged with the
 * role.
 */
package com.didiglobal.vamos.template.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didiglobal.vamos.template.common.XPanelLoadingPresenterGroup;

public class VasHomeChildPresenter extends XPanelLoadingPresenterGroup<VasHomeChildFragment> {

    /**
     * Static, so every instance shares it. Constructing a second presenter, for example role 1
     * after role 0, overwrites it, and from then on both presenters log under the newer tag.
     */
    private static String TAG;

    private final int mRole;

    public VasHomeChildPresenter(Context context, Bundle args) {
        super(context, args);
        // args must not be null, or getInt throws a NullPointerException. The child fragment
        // passes its arguments, which newInstance sets.
        mRole = args.getInt("bundle_extra_role", 0);
        TAG = "VasHomeChildPresenter" + mRole;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        SystemUtils.log(Log.INFO, TAG, "onAdd: ", null, "com.didiglobal.vamos.template.home.VasHomeChildPresenter", 25);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        SystemUtils.log(Log.INFO, TAG, "onRemove: ", null, "com.didiglobal.vamos.template.home.VasHomeChildPresenter", 31);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        SystemUtils.log(Log.INFO, TAG, "onPageResume: ", null, "com.didiglobal.vamos.template.home.VasHomeChildPresenter", 37);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        SystemUtils.log(Log.INFO, TAG, "onPagePause: ", null, "com.didiglobal.vamos.template.home.VasHomeChildPresenter", 43);
    }

    @Override
    protected void onBackHome(Bundle arg) {
        super.onBackHome(arg);
        SystemUtils.log(Log.INFO, TAG, "onBackHome: ", null, "com.didiglobal.vamos.template.home.VasHomeChildPresenter", 49);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        SystemUtils.log(Log.INFO, TAG, "onLeaveHome: ", null, "com.didiglobal.vamos.template.home.VasHomeChildPresenter", 55);
    }
}
