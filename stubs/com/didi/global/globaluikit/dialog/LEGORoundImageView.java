// Stand-in for the maker's LEGO UI kit (globaluikit): the head picture of its dialogs, a plain ImageView here.
package com.didi.global.globaluikit.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LEGORoundImageView extends AppCompatImageView {
    public LEGORoundImageView(Context context) {
        super(context);
    }

    public LEGORoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
