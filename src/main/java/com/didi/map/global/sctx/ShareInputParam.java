/*
 * Process-wide singleton that holds the current InputParam and five UnPeekLiveData event channels.
 * Each request method posts a value on its channel (the interval, or true), and the matching add
 * method subscribes an observer through observeInController with a lifecycle owner. setInputParam
 * overwrites the previous params, so the last caller wins.
 */
package com.didi.map.global.sctx;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.didi.map.global.sctx.core.UnPeekLiveData;

public class ShareInputParam {

    private InputParam mInputParam;

    private UnPeekLiveData<Long> OraRequestInterval = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> ParamChangeEvent = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> PickUpPointChangeEvent = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> DestPointChangeEvent = new UnPeekLiveData<>();
    private UnPeekLiveData<Boolean> RecPPStateChangeEvent = new UnPeekLiveData<>();

    private ShareInputParam() {
    }

    /**
     * Holder idiom: the instance is created once, when getInstance first loads this class, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ShareInputParam INSTANCE = new ShareInputParam();
    }

    public static final ShareInputParam getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setInputParam(InputParam param){
        mInputParam = param;
    }

    public InputParam getInputParam(){
        return mInputParam;
    }


    public void requestOraRequestInterval(long intervalTime) {
        OraRequestInterval.setValue(intervalTime);
    }

    public void addOraRequestIntervalListener(LifecycleOwner owner, Observer<Long> observer) {
        OraRequestInterval.observeInController(owner, observer);
    }

    /**
     * The Boolean events always carry true, so observers react to the emission itself, not to its
     * value.
     */
    public void requestParamChange() {
        ParamChangeEvent.setValue(true);
    }

    public void addParamChangeListener(LifecycleOwner owner, Observer<Boolean> observer) {
        ParamChangeEvent.observeInController(owner, observer);
    }

    public void requestPickUpChange() {
        PickUpPointChangeEvent.setValue(true);
    }

    public void addPickUpChangeListener(LifecycleOwner owner, Observer<Boolean> observer) {
        PickUpPointChangeEvent.observeInController(owner, observer);
    }

    public void requestDestPointChange() {
        DestPointChangeEvent.setValue(true);
    }

    public void addDestPointChangeListener(LifecycleOwner owner, Observer<Boolean> observer) {
        DestPointChangeEvent.observeInController(owner, observer);
    }

    public void requestRecPPStateChange() {
        RecPPStateChangeEvent.setValue(true);
    }

    public void addRecPPStateChangeListener(LifecycleOwner owner, Observer<Boolean> observer) {
        RecPPStateChangeEvent.observeInController(owner, observer);
    }


}
