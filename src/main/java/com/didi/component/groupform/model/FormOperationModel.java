/*
 * Pairs a view-type integer with the view it shows; both fields are public and can be changed
 * after construction.
 */
package com.didi.component.groupform.model;

import android.view.View;

public class FormOperationModel {

    public int viewType;
    public View operationView;

    public FormOperationModel(int viewType, View operationView) {
        this.viewType = viewType;
        this.operationView = operationView;
    }
}
