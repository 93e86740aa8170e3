// Stand-in for Android-PickerView (com.contrarywind), which the registry does not serve: a date picker in a bottom dialog.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
