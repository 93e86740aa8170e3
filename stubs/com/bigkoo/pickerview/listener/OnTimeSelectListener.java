// Stand-in for Android-PickerView (com.contrarywind), which the registry does not serve: a date picker in a bottom dialog.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
