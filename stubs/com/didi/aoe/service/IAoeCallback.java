// Stand-in for the maker's on-device inference SDK (AoE): the process service's callback to the client (in-process binder).
package com.didi.aoe.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IAoeCallback extends IInterface {
    void onTrackCallback(String aoeEventName, Map recordsData) throws RemoteException;

    abstract class Stub extends Binder implements IAoeCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
