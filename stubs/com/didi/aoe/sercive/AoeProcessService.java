// Stand-in for the maker's on-device inference SDK (AoE): the service that runs each client's interceptor on the messages it gets.
package com.didi.aoe.sercive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.didi.aoe.core.Interceptor;
import com.didi.aoe.core.InterpreterManager;
import com.didi.aoe.core.ProcessDelegate;
import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.ProcessResultData;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AoeProcessService extends Service {
    private final Map<String, ProcessDelegate> delegates = new HashMap<>();

    private final IAoeProcessService.Stub binder = new IAoeProcessService.Stub() {
        @Override
        @SuppressWarnings("unchecked")
        public void init(String clientId, List<ModelOption> options) {
            Interceptor interceptor = InterpreterManager.getInstance().getInterpreter(AoeProcessService.this, clientId);
            if (interceptor == null) {
                return;
            }
            try {
                interceptor.init(AoeProcessService.this, options);
            } catch (Exception e) {
                throw new IllegalStateException("AoE model " + clientId + " failed to load", e);
            }
            delegates.put(clientId, new ProcessDelegate(interceptor));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void prepareExperiments(String clientId, Map experiments) {
            ProcessDelegate delegate = delegates.get(clientId);
            if (delegate != null && experiments != null) {
                delegate.setExperiments(new HashMap<String, Object>(experiments));
            }
        }

        @Override
        public void setCallback(String clientId, IAoeCallback callback) {
            ProcessDelegate delegate = delegates.get(clientId);
            if (delegate != null) {
                delegate.setCallback(callback);
            }
        }

        @Override
        public ProcessResultData process(String clientId, Message message) {
            ProcessDelegate delegate = delegates.get(clientId);
            if (delegate == null) {
                return null;
            }
            try {
                Object input = Paser.byte2Obj(delegate.parse(message));
                ProcessResult result = delegate.run(input);
                return result == null ? null
                        : new ProcessResultData(Paser.obj2Byte(result.getData()), result.getPerformanceData());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void release(String clientId) {
            ProcessDelegate delegate = delegates.remove(clientId);
            if (delegate != null) {
                try {
                    delegate.release();
                } catch (Exception ignored) {
                    // the model is dropped either way
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
