// Stand-in for Android-PickerView (com.contrarywind), which the registry does not serve: a date picker in a bottom dialog.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
