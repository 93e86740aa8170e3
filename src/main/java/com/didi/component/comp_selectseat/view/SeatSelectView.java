/*
 * Seat selection view built on AbsSeatSelectView; its constructor hands only the context to the
 * superclass.
 */
package com.didi.component.comp_selectseat.view;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.component.comp_selectseat.AbsSeatSelectView;

public class SeatSelectView extends AbsSeatSelectView {

    public SeatSelectView(Context context, ViewGroup container) {
        super(context);
    }
}
