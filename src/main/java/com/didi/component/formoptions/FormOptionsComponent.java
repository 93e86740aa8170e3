/*
 * Registers the form-options component for the "ride" product under type "form_options" and
 * supplies its view and presenter. The base component calls the two factory methods, which pair a
 * FormOptionsView with a FormOptionsPresent built from the same params.
 */
package com.didi.component.formoptions;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.formoptions.impl.FormOptionsPresent;
import com.didi.component.formoptions.impl.FormOptionsView;

@ComponentRegister(product = "ride", type = "form_options")
public class FormOptionsComponent extends BaseComponent<IFormOptionsView, AbsFormOptionsPresent> {
    @Override
    protected IFormOptionsView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new FormOptionsView(params, viewGroup);
    }

    @Override
    protected AbsFormOptionsPresent onCreatePresenter(ComponentParams params) {
        return new FormOptionsPresent(params);
    }
}
