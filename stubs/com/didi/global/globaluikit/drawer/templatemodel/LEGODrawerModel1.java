// Stand-in for the maker's LEGO UI kit (globaluikit): the drawer template with a title, a main button and optional minor buttons.
package com.didi.global.globaluikit.drawer.templatemodel;

import com.didi.global.globaluikit.callback.LEGOBtnTextAndCallback;
import com.didi.global.globaluikit.drawer.LEGODrawerModel;
import com.didi.global.globaluikit.model.LEGOTextModel;

import java.util.ArrayList;
import java.util.List;

public class LEGODrawerModel1 {
    private final String title;
    private final List<LEGOBtnTextAndCallback> buttons = new ArrayList<>();

    public LEGODrawerModel1(String title, LEGOBtnTextAndCallback mainBtn) {
        this.title = title;
        buttons.add(mainBtn);
    }

    public LEGODrawerModel1 addMinorBtn(LEGOBtnTextAndCallback btn) {
        buttons.add(btn);
        return this;
    }

    /** The main button first, then the minor ones. */
    public List<LEGOBtnTextAndCallback> getButtons() {
        return buttons;
    }

    /** The drawer model this template makes; a subclass may change it in convertOthers. */
    public LEGODrawerModel toDrawerModel() {
        LEGODrawerModel model = new LEGODrawerModel();
        model.title = new LEGOTextModel();
        model.title.text = title;
        return convertOthers(model);
    }

    protected LEGODrawerModel convertOthers(LEGODrawerModel model) {
        return model;
    }
}
