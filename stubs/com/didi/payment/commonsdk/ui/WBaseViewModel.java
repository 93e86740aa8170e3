// Stand-in for the wallet SDK's page model: loading and network-error states of one page.
package com.didi.payment.commonsdk.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public abstract class WBaseViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> netError = new MutableLiveData<>(false);

    public WBaseViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> isLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> isNetError() {
        return netError;
    }

    /** Loads the page's data. */
    public abstract void loadData();
}
