// Stand-in for the maker's generic UI kit (globalgenerickit): what a bottom drawer shows (title, sub-title, an extra view, buttons).
package com.didi.global.globalgenerickit.drawer.templatemodel;

import android.view.View;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;
import com.didi.global.globalgenerickit.callback.GGKImgModel;

import java.util.ArrayList;
import java.util.List;

public abstract class GGKBaseDrawerModel {
    public String title;
    public String subTitle;
    public String linkText;
    public View.OnClickListener linkListener;
    public View extendedUpView;
    public GGKImgModel imgModel;
    public boolean clickOutsideCanCancel = true;
    public boolean loadingEnable;
    public final List<GGKBtnTextAndCallback> buttons = new ArrayList<>();

    protected GGKBaseDrawerModel(String title, GGKBtnTextAndCallback... buttons) {
        this.title = title;
        for (GGKBtnTextAndCallback b : buttons) {
            if (b != null) {
                this.buttons.add(b);
            }
        }
    }

    public GGKBaseDrawerModel setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public GGKBaseDrawerModel setExtendedUpView(View view) {
        this.extendedUpView = view;
        return this;
    }

    public GGKBaseDrawerModel setImgModel(GGKImgModel imgModel) {
        this.imgModel = imgModel;
        return this;
    }

    public GGKBaseDrawerModel setClickOutsideCanCancel(boolean cancel) {
        this.clickOutsideCanCancel = cancel;
        return this;
    }

    /** Whether the back key closes the drawer. */
    public boolean backPressedEnabled = true;
    private String trackId;

    public GGKBaseDrawerModel setmBackPressedEnabled(boolean enabled) {
        this.backPressedEnabled = enabled;
        return this;
    }

    public String getTrackId() {
        return trackId;
    }

    public GGKBaseDrawerModel setTrackId(String trackId) {
        this.trackId = trackId;
        return this;
    }

    public GGKBaseDrawerModel setIsLoadingEnable(boolean enable) {
        this.loadingEnable = enable;
        return this;
    }
}
