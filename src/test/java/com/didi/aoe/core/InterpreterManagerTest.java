/*
 * Registers an interceptor under the alias "echo" through its service-provider annotation, then
 * reaches it two ways. The interpreter manager's lookup by alias must return the same instance on
 * repeat calls and null for an unknown alias. The process service, bound in the test's process, is
 * called with init and then process on a message serialized with Paser, and must answer with the
 * upper-cased string. Echo holds no state, so the two paths do not affect each other's results.
 */
package com.didi.aoe.core;

import android.content.Context;

import com.didi.aoe.io.Paser;
import com.didi.aoe.model.Message;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.sercive.AoeProcessService;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.service.IAoeProcessService;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class InterpreterManagerTest {

    /** A model interceptor that answers its input in upper case. */
    @ServiceProvider(value = Interceptor.class, alias = "echo")
    public static class Echo implements Interceptor<String, String, String, String> {
        public boolean init(Context context, List<ModelOption> options) {
            return true;
        }

        public String toModelInput(String input) {
            return input;
        }

        public ProcessResult<String> run(String modelInput, IAoeCallback aoeCallback) {
            ProcessResult<String> result = new ProcessResult<>();
            // The only real work in the chain: toModelInput and fromModelOutput pass values
            // through unchanged, so "hello" sent to process comes back as "HELLO".
            result.setData(modelInput.toUpperCase());
            return result;
        }

        public String fromModelOutput(String modelOutput) {
            return modelOutput;
        }

        public Map<String, String> getExperiments() {
            return Collections.emptyMap();
        }

        public void setExperiments(Map<String, Object> experiments) {
        }

        public void close() {
        }
    }

    /** Interceptors are found by their provider alias and kept; the process service runs them. */
    @Test
    public void interceptorFoundByAliasAndRunByService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        InterpreterManager manager = InterpreterManager.getInstance();
        Interceptor echo = manager.getInterpreter(context, "echo");
        // A second lookup with the same alias must return the identical object, so the manager
        // keeps interceptors per alias instead of building a new one each call.
        assertSame(echo, manager.getInterpreter(context, "echo"));
        assertNull(manager.getInterpreter(context, "missing"));

        AoeProcessService service = Robolectric.setupService(AoeProcessService.class);
        // The binder comes straight from onBind with a null intent, so the calls below go to the
        // service object in this process without a real bind.
        IAoeProcessService process = IAoeProcessService.Stub.asInterface(service.onBind(null));
        process.init("echo", Collections.emptyList());
        // The payload travels as bytes: Paser.obj2Byte serializes "hello", and the result's data
        // is turned back with byte2Obj before the comparison.
        byte[] out = process.process("echo", new Message(Paser.obj2Byte("hello"))).getData();
        assertEquals("HELLO", Paser.byte2Obj(out));
    }
}
