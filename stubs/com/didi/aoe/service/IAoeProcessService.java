// Stand-in for the maker's on-device inference SDK (AoE): the process service that runs the models; bound in-process here.
package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResultData;

import java.util.List;
import java.util.Map;

public interface IAoeProcessService extends IInterface {
    void init(String clientId, List<ModelOption> options) throws RemoteException;

    void prepareExperiments(String clientId, Map experiments) throws RemoteException;

    void setCallback(String clientId, IAoeCallback callback) throws RemoteException;

    ProcessResultData process(String clientId, Message message) throws RemoteException;

    void release(String clientId) throws RemoteException;

    abstract class Stub extends Binder implements IAoeProcessService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The service behind the binder; only in-process binders are served. */
        public static IAoeProcessService asInterface(IBinder binder) {
            if (binder instanceof IAoeProcessService) {
                return (IAoeProcessService) binder;
            }
            throw new IllegalArgumentException("Not an in-process AoE service binder: " + binder);
        }
    }
}
